/*
 * Shows a list of size strings as a collapsible dropdown whose rows are inflated into a container
 * inside a ScrollView placed against an origin TextView. updateList rebuilds one row per size and
 * colours the row that equals the current size as selected. showVertical toggles: it either
 * expands the rows with 500 ms slide animations, upward or downward per mToUp, or collapses them
 * through hideVertical, which hides the ScrollView when its last animation ends. Both methods
 * share the isExpand state. Row clicks reach the registered listener with the row's position.
 */
package com.garvivex.zoomdle.ui.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.ArrayList;

public class PersonalShopperSizeHelper {



    /**
     * Replaced by reference in updateList, so getItem and getCount read the caller's list.
     */
    private ArrayList<String> mSizeList = new ArrayList<>();
    private Context mContext;
    private ViewGroup mContainer;
    private TextView mOrigin;
    private String mCurrentSize;
    private TextView mCurrentSizeTextView;
    public OnItemClickListener mOnClickItemListener;
    private ScrollView mScrollView;
    private boolean isExpand;
    //True si s'ouvre vers le haut, faux si s'ouvre vers le bas
    private boolean mToUp;

    /**
     * The container must be a ViewGroup, since it is cast here.
     */
    public PersonalShopperSizeHelper(Context ctx, TextView origin, View container,ScrollView scrollView,boolean toUp) {
        mContext = ctx;
        mOrigin = origin;
        mContainer = (ViewGroup) container;
        isExpand = false;
        mScrollView = scrollView;
        mToUp = toUp;
    }

    public View getView(int position) {
        View convertView = null;
        ViewHolder holder;
        // A fresh row is inflated on every call. Passing the container as parent with attachToRoot
        // false gives the row the container's layout params without adding it; updateList does the
        // adding.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_size, mContainer, false);
        holder = new ViewHolder(convertView, position);
        // A null mCurrentSize matches no row, so every row starts grey.
        if (mSizeList.get(position).equals(mCurrentSize)) {
            selectView(holder.mSize, mCurrentSize);
            mCurrentSizeTextView = holder.mSize;
        } else {
            deselectView(holder.mSize);
        }

        holder.mSize.setText(mSizeList.get(position));
        return convertView;
    }

    public void deselectView(TextView view) {
        if (view != null) {
            view.setTextColor(view.getResources().getColor(R.color.zoomdle_text_grey_v3));
        }
    }

    /**
     * The previous selection keeps its black colour unless the caller first greys it with
     * deselectView on getCurrentSizeTextView.
     */
    public void selectView(TextView view, String item) {
        if (view != null) {
            view.setTextColor(view.getResources().getColor(R.color.zoomdle_text_black_v3));
            mCurrentSizeTextView = view;
            mCurrentSize = item;

        }
    }

    public TextView getCurrentSizeTextView() {
        return mCurrentSizeTextView;
    }

    public void updateList(final ArrayList<String> sizeList, final String currentSize) {

        mCurrentSize = currentSize;
        mSizeList = sizeList;
        // While expanded, the rows are not rebuilt, but the fields above are already replaced.
        // getItem and getCount can then describe a list that differs from the visible rows.
        if (!isExpand) {
            mContainer.removeAllViews();
            for (int i = 0; i < mSizeList.size(); ++i) {
                mContainer.addView(getView(i));
            }
        }
    }

    public void showVertical() {
        if (!isExpand) {
            int count = mContainer.getChildCount();
            if (count > 0) {
                mScrollView.setVisibility(View.VISIBLE);
                // Expansion sizes rows from this dimen, whereas hideVertical uses the first row's
                // measured height.
                final int heightItem = (int) mScrollView.getResources().getDimension(R.dimen.personal_shopper_size_item);
                ViewGroup.LayoutParams scrollViewLayoutParams = mScrollView.getLayoutParams();
                ViewGroup.LayoutParams containerLayoutParams = mContainer.getLayoutParams();
                int countMax = 4;
                if (UIUtils.isTablet(mScrollView.getContext())){
                    countMax = 6;
                }
                // At most 4 rows, or 6 on tablets, are visible at once. With heightItem 40 px and
                // 7 rows on a phone, the scroll view is 160 px over a 280 px container; with 3
                // rows, both get 3*40+3*10 = 150 px.
                if (count > countMax){
                    scrollViewLayoutParams.height = heightItem*countMax;
                    containerLayoutParams.height = heightItem*count;
                } else {
                    int heightFull = heightItem*count+count*10;
                    scrollViewLayoutParams.height = heightFull;
                    containerLayoutParams.height = heightFull;
                }
                mScrollView.setLayoutParams(scrollViewLayoutParams);
                mContainer.setLayoutParams(containerLayoutParams);
                // Row i slides by heightItem * i, upward when mToUp is set, and the ScrollView
                // shifts the same way by the origin's height minus 10 px.
                if(mToUp){
                    for (int i = 0; i < count; ++i) {
                        mContainer.getChildAt(i).animate().translationY(-(heightItem * i)).setDuration(500L);
                    }
                    mScrollView.animate().translationY(-(mOrigin.getHeight()-10)).setDuration(500L);
                } else {
                    for (int i = 0; i < count; ++i) {
                        mContainer.getChildAt(i).animate().translationY(heightItem * i).setDuration(500L);
                    }
                    mScrollView.animate().translationY((mOrigin.getHeight()-10)).setDuration(500L);
                }

            }
            // Set even when there are no rows, so the next call goes to hideVertical.
            isExpand = true;
        } else {
            hideVertical();
        }
    }

    public void hideVertical() {
        // Collapsing needs at least one row because it reads the first row's height. With no rows,
        // only isExpand is reset.
        if (isExpand && mContainer.getChildCount() > 0) {
            int count = mContainer.getChildCount();
            int itemHeight = mContainer.getChildAt(0).getHeight();
            int countdec = count - 1;
            if(mToUp){
                mScrollView.animate().translationY(0).setDuration(500L);
                for (int i = 0; i < count; ++i) {
                    if (i != countdec) {
                        mContainer.getChildAt(i).animate().translationY(itemHeight * i + 8).setDuration(500L);
                    } else {
                        // Only the last row carries the end action, so the ScrollView becomes GONE
                        // when the collapse animation finishes rather than at once.
                        mContainer.getChildAt(i).animate().translationY(itemHeight * i + 8).setDuration(500L).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            } else {
                mScrollView.animate().translationY(0).setDuration(500L);
                for (int i = 0; i < count; ++i) {
                    if (i != countdec) {
                        mContainer.getChildAt(i).animate().translationY(-(itemHeight * i + 8)).setDuration(500);
                    } else {
                        mContainer.getChildAt(i).animate().translationY(-(itemHeight * i + 8)).setDuration(500).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }
        // Reset unconditionally, so calling this while collapsed changes nothing else.
        isExpand = false;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnClickItemListener = onItemClickListener;
    }

    public String getItem(int position){
        return mSizeList.get(position);
    }

    public int getCount(){
        return mSizeList.size();
    }

    class ViewHolder implements View.OnClickListener{
        @Bind(R.id.text_size_item)
        TextView mSize;

        /**
         * Fixed at construction to the index passed to getView.
         */
        int mPosition;

        public ViewHolder(View source, int position){
            ButterKnife.bind(this, source);
            this.mPosition = position;
            source.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Checked at click time, so the listener can be registered after the rows are built.
            if (mOnClickItemListener != null){
                mOnClickItemListener.onItemClick(v, mPosition);
            }
        }


    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }
}
