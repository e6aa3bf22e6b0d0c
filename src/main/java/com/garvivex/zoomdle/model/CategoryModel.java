/*
 * Wraps one category node from the category tree bean so a multi-level expandable list adapter can
 * show it, and carries its display state (indent, group flag and group size). Children are built
 * lazily as wrapped models of the visible child categories and then cached, so the same instances
 * come back on every call. isChildrenOf depends on that, because it compares by identity while
 * walking the cached subtree. Parcelling keeps only the id and the name.
 */
package com.garvivex.zoomdle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;

import java.util.ArrayList;
import java.util.List;

public class CategoryModel implements MultiLevelExpIndListAdapter.ExpIndData, Parcelable
{
	/**
	 * Backing bean that every accessor reads or writes through, so it must be set by one of the
	 * non-empty constructors before any accessor runs, or a NullPointerException follows.
	 */
	private CategoryTreeBeanV3.Category mCategoryData;
	private int mIndentLevel;
	private boolean mIsGroup;
	/**
	 * Stays false until setIsGroup is called, and until then isGroup derives its answer from the
	 * bean's children array.
	 */
	private boolean mIsGroupInit;
	private int mGroupSize;
	/**
	 * Cache of wrapped visible children, where null means it has not been built yet.
	 */
	private List<CategoryModel> categoryModelChildrenList = null;

	public static final Creator CREATOR = new Creator()
	{
		public CategoryModel createFromParcel(Parcel in)
		{
			return new CategoryModel(in);
		}

		public CategoryModel[] newArray(int size)
		{
			return new CategoryModel[size];
		}
	};

	public CategoryModel()
	{
	}

	/**
	 * Reads the id and then the name, the same order writeToParcel writes them; no other bean
	 * field is restored.
	 */
	public CategoryModel(Parcel in)
	{
		mCategoryData = new CategoryTreeBeanV3.Category();
		mCategoryData.category_id = in.readString();
		mCategoryData.category_name = in.readString();
	}

	public CategoryModel(CategoryTreeBeanV3.Category category)
	{
		mCategoryData = category;
	}

	public String getLabel()
	{
		// Removes every occurrence of the [nolabel] marker, so "[nolabel]Shoes" gives "Shoes"; a
		// null name throws.
		return mCategoryData.category_name.replace("[nolabel]", "");
	}

	public void setLabel(String mLabel)
	{
		mCategoryData.category_name = mLabel;
	}

	public String getId()
	{
		return mCategoryData.category_id;
	}

	public void setId(String mId)
	{
		mCategoryData.category_id = mId;
	}

	public boolean isVisible()
	{
		// Only the exact string "1" counts as visible, so null, "0" or "true" all give false.
		return "1".equals(mCategoryData.include_in_application);
	}

	public String getImageUrl(boolean isTablet)
	{
		return isTablet ? mCategoryData.android_tablet_category_image_url : mCategoryData.thumbnail_url;
	}

	public void setImageUrl(String mImageUrl)
	{
		mCategoryData.image_url = mImageUrl;
	}

	public void setIndentLevel(int indentLevel)
	{
		mIndentLevel = indentLevel;
	}

	public CategoryTreeBeanV3.Category[] getCategoryChildren()
	{
		return mCategoryData.children;
	}

	@Override
	public List<CategoryModel> getChildren()
	{
		// The list is built once, so later changes to the bean's children array are not reflected
		// in it.
		if (categoryModelChildrenList == null)
		{
			categoryModelChildrenList = new ArrayList<>();
			if (mCategoryData.children != null && mCategoryData.children.length > 0)
			{
				for (CategoryTreeBeanV3.Category childCategory: mCategoryData.children)
				{
					// Children whose own visibility check fails are left out, so this list can be
					// shorter than the raw array.
					if (childCategory.isVisible())
						categoryModelChildrenList.add(childCategory.toCategoryModel());
				}
			}
		}
		return categoryModelChildrenList;
	}

	@Override
	public boolean isGroup()
	{
		// Without an explicit setIsGroup value, any non-empty raw children array makes this a
		// group, even if every child is invisible and getChildren is empty.
		return mIsGroupInit ? mIsGroup : mCategoryData.children != null && mCategoryData.children.length > 0;
	}

	@Override
	public void setIsGroup(boolean value)
	{
		mIsGroupInit = true;
		mIsGroup = value;
	}

	@Override
	public void setGroupSize(int groupSize)
	{
		mGroupSize = groupSize;
	}

	@Override
	public int getIndentation()
	{
		return mIndentLevel;
	}

	/**
	 * Depth-first search that returns true when this model is found by reference anywhere in the
	 * expanded group's subtree, not only among its direct children. For A > B > C,
	 * C.isChildrenOf(A) checks B, misses, then recurses into B and matches C. A group that is not
	 * a CategoryModel gives false.
	 */
	@Override
	public boolean isChildrenOf(MultiLevelExpIndListAdapter.ExpIndData expandedGroup)
	{
		boolean result = true;
		boolean res = false;

		if (expandedGroup instanceof CategoryModel)
		{
			CategoryModel expandedCategoryModel = (CategoryModel) expandedGroup;
			List<CategoryModel> childrenOfExpandedGroup = expandedCategoryModel.getChildren();
			if (childrenOfExpandedGroup != null && !childrenOfExpandedGroup.isEmpty())
			{
				for (CategoryModel categoryModel : childrenOfExpandedGroup)
				{
					if (this == categoryModel)
					{
						return result;
					}
					else
					{
						if (categoryModel.getChildren() != null)
						{
							res = isChildrenOf(categoryModel);
							if (res)
								return result;
						}
					}

				}
			}
		}
		result = res;
		return result;
	}

	public int getGroupSize()
	{
		return mGroupSize;
	}


	public CategoryTreeBeanV3.Category getCategory() {
		return mCategoryData;
	}

	public boolean isActive() {
		// Active only when the bean's is_active equals 1.
		return mCategoryData.is_active == 1;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the read order in the Parcel constructor.
		dest.writeString(mCategoryData.category_id);
		dest.writeString(mCategoryData.category_name);
	}
}
