/*
 * Holds the sort order and filter choices for a product list: size and brand sets, a price range
 * with an on/off flag, and a promo flag. It tells registered listeners when most of these change.
 * Each notifying setter updates its field and then calls onFilterChanged on every listener in
 * registration order, while setMinPrice and setMaxPrice only store the value. isEmpty checks the
 * state against the defaults, equals compares every filter value including the sort, and getCopy
 * makes an independent snapshot without listeners that can later be compared with equals.
 */
package com.garvivex.zoomdle.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterModel {
	
    /**
     * Bounds of the default price range. isEmpty treats the price range as unset only while min
     * and max still equal these exact values, and because both fields are public and non-final,
     * reassigning them changes what counts as the default.
     */
    public static float MIN_PRICE   = 1.f;
    public static float MAX_PRICE   = 1000.f;

	public enum SortDir {
		ASC, DESC
	};
	
	public enum SortBy {
		PRICE, CREATED_AT
	};
	
	private SortDir mSortDir = SortDir.ASC;
	private SortBy mSortBy = SortBy.CREATED_AT;
	private Set<String> mSizeFilters = new HashSet<String>();
	private Set<String> mBrandFilters = new HashSet<String>();
	private float mMaxPrice = MAX_PRICE;
	private float mMinPrice = MIN_PRICE;
    private boolean mIsPriceFilterSet;
	private boolean mIsPromoFilter;

	/**
	 * Null until the first listener is added and again after
	 * removeAllOnFilterStatusChangeListener, so every notify loop checks for null first.
	 */
	private List<OnFilterStatusChangeListener> mOnFilterStatusChangeListeners;

	public void removeSizeFilter(String s) {
		// Set semantics apply: removing an absent size or adding a duplicate leaves the set
		// unchanged but still notifies the listeners.
		mSizeFilters.remove(s);
		
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}
	
	public void addSizeFilter(String s) {
		mSizeFilters.add(s);
		
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}

	public void removeBrandFilter(String s) {
		mBrandFilters.remove(s);
		
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}
	
	public void addBrandFilter(String s) {
		mBrandFilters.add(s);
		
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}

	public boolean isPromoFilter() {
		return mIsPromoFilter;
	}

	public void setPromoFilter(boolean promoFilter) {
		this.mIsPromoFilter = promoFilter;
		
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}

	public FilterModel() {
		super();
	}

	public SortDir getSortDir() {
		return mSortDir;
	}
	

	public SortBy getSortBy() {
		return mSortBy;
	}
	
	public void setSortDir(SortDir sortDir) {
		mSortDir = sortDir;
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}

	public void setSortBy(SortBy sortBy) {
		this.mSortBy = sortBy;
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}
	
	/**
	 * Both fields are set before the listeners are notified, so they get one call rather than two.
	 */
	public void setSortByAndDir(SortBy sortBy, SortDir sortDir) {
		this.mSortBy = sortBy;
		this.mSortDir = sortDir;
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}

	/**
	 * Returns the live set, so changing it directly bypasses listener notification.
	 */
	public Set<String> getSizeFilters() {
		return mSizeFilters;
	}

	public void setSizeFilters(Set<String> sizeFilters) {
		// Stores the given set itself rather than a copy; passing null makes later calls to equals
		// or getCopy throw.
		mSizeFilters = sizeFilters;
		
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
	}

	public Set<String> getBrandFilters() {
		return mBrandFilters;
	}

	public float getMinPrice() {
		return mMinPrice;
	}

	/**
	 * Stores the value without notifying listeners, unlike the setters above.
	 */
	public void setMinPrice(float minPrice) {
		this.mMinPrice = minPrice;
	}

	public float getMaxPrice() {
		return mMaxPrice;
	}

	public void setMaxPrice(float maxPrice) {
		this.mMaxPrice = maxPrice;
	}

    public boolean isPriceFilterSet() {
        return mIsPriceFilterSet;
    }

    public void setIsPriceFilterSet(boolean isPriceFilterSet) {
        this.mIsPriceFilterSet = isPriceFilterSet;
		if(mOnFilterStatusChangeListeners != null) {
			for(OnFilterStatusChangeListener onFilterStatusChangeListener : mOnFilterStatusChangeListeners) {
				onFilterStatusChangeListener.onFilterChanged();
			}
		}
    }

	public boolean isEmpty() {
        // A fresh model is empty, while adding one size, switching the sort to PRICE, or setting
        // the min price to 5 each makes it non-empty.
        return !mIsPriceFilterSet && !mIsPromoFilter &&
		(
		(mBrandFilters == null || mBrandFilters.size() <= 0)
		&& (mSizeFilters == null || mSizeFilters.size() <= 0) 
		&& SortBy.CREATED_AT.equals(mSortBy)
		&& mMinPrice == FilterModel.MIN_PRICE
		&& mMaxPrice == FilterModel.MAX_PRICE)
		;
	}
	
	public static interface OnFilterStatusChangeListener {
		public void onFilterChanged();
	}
	
	public void addOnFilterStatusChangeListener(OnFilterStatusChangeListener onFilterStatusChangeListener) {
		// The list is created on first use, and a listener added twice is called twice for each
		// change.
		if(mOnFilterStatusChangeListeners == null) {
			mOnFilterStatusChangeListeners = new ArrayList<OnFilterStatusChangeListener>();
		}
		
		mOnFilterStatusChangeListeners.add(onFilterStatusChangeListener);
	}
	
	public void removeAllOnFilterStatusChangeListener() {
		mOnFilterStatusChangeListeners = null;
	}
	
	public boolean removeOnFilterStatusChangeListener(OnFilterStatusChangeListener onFilterStatusChangeListener) {
		if(mOnFilterStatusChangeListeners == null) return false;
		
		// Removes one occurrence of the listener and returns false when it was never added.
		return mOnFilterStatusChangeListeners.remove(onFilterStatusChangeListener);
	}
	
	/**
	 * The sets are compared by mutual containsAll, so order does not matter, and prices are
	 * compared with exact float equality. Listeners are not compared.
	 */
	public boolean equals(Object o) {
		boolean result = false;
		if(o instanceof FilterModel) {
			FilterModel filterModel = (FilterModel) o;
			
			// if all property are similar
			if(
					mSortDir.equals(filterModel.getSortDir())
					&& mSortBy.equals(filterModel.getSortBy())
					&& mSizeFilters.containsAll(filterModel.getSizeFilters())
					&& filterModel.getSizeFilters().containsAll(mSizeFilters)
					&& mBrandFilters.containsAll(filterModel.getBrandFilters())
					&& filterModel.getBrandFilters().containsAll(mBrandFilters)
					&& mMinPrice == filterModel.getMinPrice()
					&& mMaxPrice == filterModel.getMaxPrice()
                    && mIsPriceFilterSet == filterModel.isPriceFilterSet()
					&& mIsPromoFilter == filterModel.isPromoFilter()
					) {
				result = true;
			}
		}
		return result;
		
	}
	
	/**
	 * The size and brand sets are copied into new HashSets, so later edits to either model leave
	 * the other unchanged. The copy starts with no listeners.
	 */
	public FilterModel getCopy() {
		
		FilterModel filterModel = new FilterModel();
		
		filterModel.mSortDir = this.mSortDir;
		filterModel.mSortBy = this.mSortBy;
		filterModel.mSizeFilters = new HashSet<String>(this.mSizeFilters);
		filterModel.mBrandFilters = new HashSet<String>(this.mBrandFilters);
		filterModel.mMinPrice = this.mMinPrice;
		filterModel.mMaxPrice = this.mMaxPrice;
        filterModel.mIsPriceFilterSet = this.mIsPriceFilterSet;
		filterModel.mIsPromoFilter = this.mIsPromoFilter;
		
		return filterModel;
	}
}
