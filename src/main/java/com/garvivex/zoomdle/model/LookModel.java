/*
 * Holds a look's id, display name and image URL. Equality and hash code rest on the id alone, so
 * two instances with the same id count as one element in a HashSet even when their names or images
 * differ. Instances with a null id equal only themselves and all hash to 0.
 */
package com.garvivex.zoomdle.model;

public class LookModel {
	private String	mLookId;
	private String	mLookImageUrl;
    private String mLookName;

	public LookModel(String modelId, String lookName, String modelImageUrl) {
		mLookId = modelId;
		mLookImageUrl = modelImageUrl;
		mLookName = lookName;
	}

	public String getLookId() {
		return mLookId;
	}
	
	public void setLookId(String mModelId) {
		this.mLookId = mModelId;
	}

	public String getLookImageUrl() {
		return mLookImageUrl;
	}

	public void setLookImageUrl(String mModelImageUrl) {
		this.mLookImageUrl = mModelImageUrl;
	}

    public String getLookName() {
        return mLookName;
    }

    public void setLookName(String lookName) {
        this.mLookName = lookName;
    }

	@Override
	public boolean equals(Object o) {
		if(o instanceof LookModel) {
			
			if(this == o) return true;
			
			LookModel lookModel = (LookModel)o;
			if(lookModel.mLookId != null && mLookId != null
					&& lookModel.mLookId.equals(mLookId)) return true;
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		
		return mLookId != null ? mLookId.hashCode() : 0;
	}
	
	
}
