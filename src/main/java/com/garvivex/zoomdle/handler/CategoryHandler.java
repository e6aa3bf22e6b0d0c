/*
 * Holds the product category tree and answers lookups by category id. The tree is either set
 * through init or fetched from the web service by synchCategoryTree. The response arrives on the
 * bus in onCategoryTreeEvent, which replaces the root model and then replays every lookup queued
 * while no tree was loaded. search, and the getters built on it, return a result at once when a
 * tree is present; otherwise they return null and the result later reaches the caller's
 * SearchCallBack.
 */
package com.garvivex.zoomdle.handler;

import android.content.Context;

import com.garvivex.zoomdle.event.ws.CategoryTreeEvent;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class CategoryHandler {

    /**
     * Caller id passed to WsCallManager with the tree request.
     */
    private static final String CALLER_ID = "CategoryHandler";

    // region hard coded category id
    private static final String TOP_FLASH_ID = "939";
    private static final String BRANDS_ID = "1121";
    private static final String MAGAZINES_ID = "1044";
    private static final String WOMAN_ID = "940";
    private static final String MAN_ID = "987";
    private static final String KIDS_ID = "1000";
    private static final String BEAUTY_ID = "1006";
    private static final String SPORT_ID = "1024";
    private static final String LIFESTYLE_ID = "1029";
    private static final String CAROUSELL_AND_FILTER_ID = "927";
    // endregion

    private static CategoryHandler instance;

    private Context mContext;
    /**
     * Null until init or the first successful tree event; search treats null as the sign that the
     * tree must be fetched.
     */
    private CategoryModel mRootCategoryModel;

    /**
     * Prevents a second tree request from starting while one is in flight; onCategoryTreeEvent
     * clears it whether or not the request failed.
     */
    private boolean mIsSyncTreeProcessing;
    /**
     * Lookups waiting for the tree, keyed by category id, so a second wait on the same id replaces
     * the earlier callback. Access is guarded by synchronizing on the map itself.
     */
    private HashMap<String, SearchCallBack> mCallBackMap;

    /**
     * Receives a lookup result once the tree has loaded; the result is null if the id is not in
     * the tree.
     */
    public static interface SearchCallBack {
        public void onSearchResult(CategoryTreeBeanV3.Category result);
    }

    private CategoryHandler(Context context) {
        this.mContext = context;
        this.mIsSyncTreeProcessing = false;
        mCallBackMap = new HashMap<>();

        // Registering with the bus is what lets onCategoryTreeEvent receive the tree response.
        BusUtils.bus.register(this);
    }

    public static synchronized CategoryHandler getInstance(Context context) {
         if(instance == null) {
            instance = new CategoryHandler(context.getApplicationContext());
        }
        return instance;
    }

    public void init(CategoryModel model) {
        this.mRootCategoryModel = model;
    }

    public void synchCategoryTree() {
        if(!mIsSyncTreeProcessing) {
            mIsSyncTreeProcessing = true;
            WsCallManager.getInstance().callGetCategoryTreeV3(mContext, "43", CALLER_ID);
        }
    }

    /**
     * The callback is queued before the request starts, so the response handler is sure to find
     * it.
     */
    private void synchCategoryTree(String categoryTreeId, SearchCallBack callBack) {
        synchronized (mCallBackMap){
            mCallBackMap.put(categoryTreeId, callBack);
        }
        synchCategoryTree();
    }

    @Subscribe
    public void onCategoryTreeEvent(CategoryTreeEvent event) {
        // On an error, the queued callbacks stay in the map uncalled and only run after a later
        // successful sync.
        mIsSyncTreeProcessing = false;

        if(!event.isError()) {
            CategoryTreeBeanV3 bean = event.getMessage();
            mRootCategoryModel = new CategoryModel(bean.data);

            synchronized (mCallBackMap) {
                // call back all item waiting for search
                Set<Map.Entry<String, SearchCallBack>> s = mCallBackMap.entrySet();  // get all the objects
                Iterator<Map.Entry<String, SearchCallBack>> itr = s.iterator();  // initialize Iterator
                while (itr.hasNext()) {
                    Map.Entry<String, SearchCallBack> entry = itr.next();  // get one entry
                    SearchCallBack callBack = entry.getValue();  // get value from entry

                    String categoryId = entry.getKey();  // get key from entry

                    CategoryTreeBeanV3.Category result = searchFromCategory(categoryId, mRootCategoryModel.getCategory());
                    callBack.onSearchResult(result);

                    itr.remove(); // remove object from HashMap
                }
            }
        }
    }

    /**
     * Search the give category in the category tree and trigger a callback
     * to the caller !
     *
     * The caller has to manage NULL return or internal STORED method call.
     *
     * @param categoryId the id to search
     * @param callBack the caller callback
     * @return the category found or null in other case.
     */
    public CategoryTreeBeanV3.Category search(String categoryId, SearchCallBack callBack) {
        CategoryTreeBeanV3.Category result = null;

        // With no tree, the lookup is queued and null is returned now. The callback fires only in
        // this case, never when the tree is already loaded.
        if(mRootCategoryModel == null) {
            this.synchCategoryTree(categoryId, callBack);
        } else {
            result = searchFromCategory(categoryId, mRootCategoryModel.getCategory());
        }

        return result;
    }

    /**
     * Breadth-first search from rootCat that returns the first category whose category_id equals
     * categoryId, or null. For a root with children A and B, where A has child C, the order
     * checked is root, A, B, C. Both arguments must be non-null, since equals is called on
     * categoryId and fields are read from rootCat.
     */
    public CategoryTreeBeanV3.Category searchFromCategory(String categoryId, CategoryTreeBeanV3.Category rootCat) {
        CategoryTreeBeanV3.Category currentCat, result = null;
        Queue<CategoryTreeBeanV3.Category> categoryQueue = new LinkedList<>();
        categoryQueue.add(rootCat);

        while (!categoryQueue.isEmpty()) {
            currentCat = categoryQueue.remove();
            if(currentCat.category_id != null && categoryId.equals(currentCat.category_id)) {
                result = currentCat;
                break;
            }

            if (currentCat.children != null) {
                for(CategoryTreeBeanV3.Category child : currentCat.children) {
                    if (currentCat != null)
                        categoryQueue.add(child);
                }
            }
        }

        return result;
    }

    public List<CategoryModel> getBrandList(SearchCallBack categorySynchListener) {
        return getCategories(BRANDS_ID, categorySynchListener);
    }

    public List<CategoryModel> getMagazineList(SearchCallBack categorySynchListener){
        return getCategories(MAGAZINES_ID, categorySynchListener);
    }

    public CategoryModel getWomanCategoryModel(SearchCallBack callBack) {
        return getCategoryModelOfGivenId(WOMAN_ID, callBack);
    }

    /**
     * Converts the found category to a CategoryModel, or returns null when the tree is not loaded
     * yet or the id is absent.
     */
    private CategoryModel getCategoryModelOfGivenId(String fashionId, SearchCallBack callBack) {
        CategoryTreeBeanV3.Category categoryList = this.search(fashionId, callBack);
        CategoryModel categoryModel = (categoryList != null)?categoryList.toCategoryModel():null;

        return categoryModel;
    }

    public CategoryModel getManCategories(SearchCallBack callBack) {
        return getCategoryModelOfGivenId(MAN_ID, callBack);
    }

    public CategoryModel getKidCategories(SearchCallBack callBack) {
        return getCategoryModelOfGivenId(KIDS_ID, callBack);
    }

    public CategoryModel getBeautyCategories(SearchCallBack callBack) {
        return getCategoryModelOfGivenId(BEAUTY_ID, callBack);
    }

    public CategoryModel getSportCategories(SearchCallBack callBack) {
        return getCategoryModelOfGivenId(SPORT_ID, callBack);
    }

    public CategoryModel getLifeStyleCategories(SearchCallBack callBack) {
        return getCategoryModelOfGivenId(LIFESTYLE_ID, callBack);
    }

    public List<CategoryModel> getCarousselCategories(SearchCallBack callBack) {
        return getCategories(CAROUSELL_AND_FILTER_ID, callBack);
    }

    /**
     * Returns models for the direct children of the category, not the category itself. It returns
     * null rather than an empty list when the category is not found or has no children.
     */
    private List<CategoryModel> getCategories(String categoryId, SearchCallBack categorySynchListener) {
        List<CategoryModel> result = new ArrayList<>();
        CategoryTreeBeanV3.Category categoryList = this.search(categoryId, categorySynchListener);

        if(categoryList != null && categoryList.children != null && categoryList.children.length > 0) {
            for (CategoryTreeBeanV3.Category category: categoryList.children) {
                result.add(category.toCategoryModel());
            }
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Works like getCategoryModelOfGivenId, but for the fixed top flash id.
     */
    public CategoryModel getTopFlashCategoryModel(SearchCallBack callBack) {
        CategoryModel result = null;
        CategoryTreeBeanV3.Category categoryList = this.search(TOP_FLASH_ID, callBack);

        if(categoryList != null) {
            result = categoryList.toCategoryModel();
        }

        return result;
    }
}
