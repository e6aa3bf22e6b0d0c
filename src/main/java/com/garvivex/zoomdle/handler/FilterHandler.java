/*
 * Keeps the app's single current product filter and applies sort and promo changes to it.
 * mCurrentFilter is never null, because the constructor, setFilter and deleteFilter all fall back
 * to an empty FilterModel. hasFilter and the sort methods can therefore read it directly.
 */
package com.garvivex.zoomdle.handler;

import com.garvivex.zoomdle.model.FilterModel;
import com.garvivex.zoomdle.utils.BusUtils;

public class FilterHandler {
    private static FilterHandler instance;

    private FilterModel mCurrentFilter;

    private FilterHandler() {
        BusUtils.bus.register(this);

        mCurrentFilter = new FilterModel();
    }

    public static synchronized FilterHandler getInstance() {
        if(instance == null) {
            instance = new FilterHandler();
        }

        return instance;
    }

    public void setFilter(FilterModel filter) {
        this.mCurrentFilter = filter;
        if(this.mCurrentFilter == null) {
            this.mCurrentFilter = new FilterModel();
        }
    }

    public void deleteFilter() {
        this.mCurrentFilter = new FilterModel();
    }

    public FilterModel getFilter() {
        return mCurrentFilter;
    }

    public boolean hasFilter() {
        return !mCurrentFilter.isEmpty();
    }

    /**
     * Returns true when the filter changed, either by switching to price sort or by changing
     * direction. If the filter is already sorted by price in the wanted direction, it returns
     * false and nothing is modified.
     */
    public boolean setPriceSortDir(FilterModel.SortDir wantedSortDir) {
        boolean dataRefreshed = true;

        FilterModel.SortDir currentSortDir = mCurrentFilter.getSortDir();
        FilterModel.SortBy currentSortBy = mCurrentFilter.getSortBy();

        if(currentSortBy != null && currentSortBy.compareTo(FilterModel.SortBy.PRICE) == 0) { // filter by price now
            if(currentSortDir != null && currentSortDir.compareTo(wantedSortDir) == 0) { // already in wanted dir, do nothing !
                dataRefreshed = false;
            } else {
                this.mCurrentFilter.setSortDir(wantedSortDir);
            }
        } else {
            this.mCurrentFilter.setSortBy(FilterModel.SortBy.PRICE);// not filter currently by price, initiate!!!
            this.mCurrentFilter.setSortDir(wantedSortDir);
        }

        return dataRefreshed;
    }

    /**
     * Flips the promo flag and returns its new value: false becomes true, and true becomes false.
     */
    public boolean togglePromoSort() {
        boolean result = false;
        if(!mCurrentFilter.isPromoFilter()) {
            result = true;
        }

        mCurrentFilter.setPromoFilter(result);

        return result;
    }
}
