package com.garvivex.zoomdle.ui.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps paged results in one list indexed by absolute position. Slots not yet loaded hold null.
 */
public class PaginableResultHelper<T> {

    private List<T> dataList = new ArrayList<T>();
    private int dataLoaded = 0;
    
    /**
     * Load data
     * 
     * @param dataToLoad - array who contains data to load
     * @param numberOfItemToLoad - number of item to load
     * @param offset - the number of the first item to load
     */
    public void load (T [] dataToLoad, int numberOfItemToLoad, int offset) throws Exception {
        // A count of zero returns at once, without touching dataToLoad.
        if (numberOfItemToLoad != 0) {
            // Checks that the number of items to load does not exceed the data's length
            if (dataToLoad.length >= numberOfItemToLoad ) {
                // This loop fills dataList until dataList.size() == offset or if offset == 0 it leaves immediately
                while (dataLoaded < offset) {
                    dataList.add(null);
                    dataLoaded = dataList.size();
                }

                // The list grows only when loading at its end; a lower offset overwrites existing
                // slots instead. Example: empty list, offset 20, 10 items gives 20 null pads, then
                // 10 filled slots, and dataLoaded becomes 30.
                for (int i = 0; i < numberOfItemToLoad; i++) {
                    if (dataLoaded == offset) {
                        dataList.add(null);
                    }
                }

                dataLoaded = dataList.size();

                // This loop sets the loaded data starting at offset
                for (int i=0 ; i < numberOfItemToLoad ; i++) {
                    dataList.set(offset + i, dataToLoad[i]);
                }
            }
            else {
                throw new IndexOutOfBoundsException("You can't load more items than data given in parameter, numberOfItemToLoad is superior to data.length");
            }
        }
    }

    public List<T> getPaginableResultList () {
        return dataList;
    }

    public int getDataLength () {
        return dataLoaded;
    }

    public void clear () {
        dataList.clear();
        dataLoaded = 0;
    }
}
