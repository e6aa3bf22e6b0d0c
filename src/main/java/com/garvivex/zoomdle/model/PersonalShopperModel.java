/*
 * Collects a shopper profile made up of a gender code, a budget range, clothing sizes, favourite
 * brands and liked or disliked looks, plus a finalised flag. The has... checks report which parts
 * are filled in. Brands are matched by name rather than by reference. Liking or disliking a look
 * moves it between two sets that never share a look, and a parallel set of liked look names is
 * kept alongside them.
 */
package com.garvivex.zoomdle.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PersonalShopperModel
{
	/**
	 * Gender codes, and the only two strings that hasGenderSet accepts.
	 */
	public static final String GENDER_MAN = "1";
	public static final String GENDER_WOMAN = "2";

	private String gender;

	private int budgetMin;
	private int mBudgetMax;

	private String mTopSize = null;
	private String mPantSize = null;
	private String mShoesSize = null;
	
	private boolean isFinalized = false;

	private List<BrandModel> mFavoritesBrandsList = new ArrayList<>();
	/**
	 * Keyed by LookModel equality, which means by look id.
	 */
	private Set<LookModel> mLikedLookModelSet = new HashSet<>();
	private Set<LookModel> mDislikedLookModelSet = new HashSet<>();
	/**
	 * Names of liked looks. setLook can replace this set as a whole, so it may hold names that
	 * have no matching LookModel in the liked set.
	 */
	private Set<String> mLikedLookNameSet = new HashSet<>();

	public int getBudgetMin() {
		return budgetMin;
	}

	public void setBudgetMin(int budgetMin) {
		this.budgetMin = budgetMin;
	}

	public int getBudgetMax() {
		return mBudgetMax;
	}

	public void setBudgetMax(int budgetMax) {
		this.mBudgetMax = budgetMax;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public List<BrandModel> getBrandsFavorites()
	{
		return mFavoritesBrandsList;
	}

	public void setBrandsFavorites(List<BrandModel> brandsFavorites)
	{
		this.mFavoritesBrandsList = brandsFavorites;
	}
	
	public boolean alreadyInBrandsFavorites(BrandModel brandModel){
    	
    	boolean bManage=false;
    	// Compares by brand name, so a different BrandModel instance with the same name counts as
    	// present; a null name on a stored brand throws.
    	for(BrandModel cm: mFavoritesBrandsList){
    		if(cm.getBrandName().equals(brandModel.getBrandName())){
    			bManage=true;
    			break;
    		}
    	}
    	return bManage;
    }
	
	public boolean removeInBrandsFavorites(BrandModel brandModel){
    	
    	boolean isSuccess=false;
    	for(BrandModel cm:mFavoritesBrandsList){
    		if(cm.getBrandName().equals(brandModel.getBrandName())){
    			// Removes the matched stored instance and breaks at once, because continuing the
    			// for-each after removing from the list would throw
    			// ConcurrentModificationException.
    			isSuccess=mFavoritesBrandsList.remove(cm);
    			break;
    		}
    	}
    	return isSuccess;
    }

	public String getPantSize() {
		return mPantSize;
	}

	public void setmPantSize(String mPantSize) {
		this.mPantSize = mPantSize;
	}

	public String getShoesSize() {
		return mShoesSize;
	}

	public void setmShoesSize(String mShoesSize) {
		this.mShoesSize = mShoesSize;
	}

	public String getTopSize() {
		return mTopSize;
	}

	public void setmTopSize(String mTopSize) {
		this.mTopSize = mTopSize;
	}

	public void addLikeLook(LookModel lookModel) {
		// Adding to one set and removing from the other keeps a look in at most one of them, so
		// liking a disliked look with the same id moves it across.
		this.mLikedLookModelSet.add(lookModel);
		this.mDislikedLookModelSet.remove(lookModel);
		this.mLikedLookNameSet.add(lookModel.getLookName());
	}

	public void addDislikeLook(LookModel look) {
		this.mDislikedLookModelSet.add(look);
		this.mLikedLookModelSet.remove(look);
        this.mLikedLookNameSet.remove(look.getLookName());
	}

	public boolean isFinalized() {
		return isFinalized;
	}

	public void setIsFinalized(boolean isFinalized) {
		this.isFinalized = isFinalized;
	}

	public Set<LookModel> getLikeLookModelSet() {
		return mLikedLookModelSet;
	}
	
	public Set<String> getLikedLookSet() {
		return mLikedLookNameSet;
	}
	
	public void setLook(Set<String> look) {
		this.mLikedLookNameSet = look;
	}
	
	
	public boolean hasBudgetMax() {
		// Zero or a negative value means no maximum has been chosen.
		return mBudgetMax > 0;
	}
	
	public boolean hasGenderSet() {
		return gender != null ? gender.equals(GENDER_MAN) || gender.equals(GENDER_WOMAN) : false;
	}
	
	public boolean hasSizeSet() {
		// True only when all three sizes are set.
		return mTopSize != null && mShoesSize != null && mPantSize != null;
	}
	
	public boolean hasBrandSelected() {
		return mFavoritesBrandsList != null && !mFavoritesBrandsList.isEmpty();
	}
	
	public boolean hasLookLikeSet() {
		// Either set is enough, because the name set can be filled through setLook without any
		// models.
		return (mLikedLookModelSet != null  && !mLikedLookModelSet.isEmpty()) 
				|| (mLikedLookNameSet != null && !mLikedLookNameSet.isEmpty());
	}

	public void setBrandsFavoritesByName(Context ctx, List<String> brandsFavoritesByName) {
		// Appends to the current list without checking for duplicates.
		for(String brandName : brandsFavoritesByName) {
			BrandModel.Brand brand = BrandModel.Brand.getBrandByName(ctx, brandName);
			BrandModel brandModel = brand.toModel(ctx);
			mFavoritesBrandsList.add(brandModel);
		}
	}

	public Set<LookModel> getDislikedLookModelSet() {
		return mDislikedLookModelSet;
	}

	public Set<LookModel> getLikedLookModelSet()
	{
		return mLikedLookModelSet;
	}

	public void clear()
	{
		// Resets gender and budget and gives brands and looks fresh collections, while the sizes
		// and the finalised flag keep their values.
		this.gender = null;
		this.budgetMin = 0;
		this.mBudgetMax = 0;
		this.mFavoritesBrandsList = new ArrayList<>();
		this.mLikedLookModelSet = new HashSet<>();
		this.mDislikedLookModelSet = new HashSet<>();
		this.mLikedLookNameSet = new HashSet<>();
	}
}
