/*
 * Shows a shop category tree on a tablet as a grid of flip cards, where each grid cell is a
 * FlipView whose pages hold one category per tree depth. fillFlipGrid picks the categories for the
 * current depth, either six fixed top-level ones at depth 0 or the children of the id stored in
 * mCategoryIdToLoadList at that depth, and hands them to manageCategories. manageCategories sizes
 * each cell by the category count, feeds the per-cell FlipAdapter and flips every cell to the page
 * of that depth. Clicking a card with subcategories raises the depth and rebuilds the grid, back
 * lowers it, and any other card opens the product gallery. Category loads that finish later come
 * back through handler callbacks that rerun the same fill path, and the grid is bound in
 * onCreateView, so filling must wait until after it, as onViewCreated does.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.CategoryHandler;
import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.ui.adapters.FlipAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.flipview.FlipView;

public class TabletShopFragment extends ZoomdleFragment
{

    /**
     * Grid holding one FlipView cell per category position; filled by ButterKnife.bind in
     * onCreateView through the generated binder.
     */
    @Bind(R.id.shop_grid)
    GridLayout mCategoryGridLayout;

    /**
     * Tree level shown by every cell, also used as the page index in each FlipView and as the
     * index into mCategoryIdToLoadList. It is raised only in the card callback when it is not 1
     * and lowered only in manageBack when it is not 0, so starting from 0 it only ever takes the
     * values 0 and 1.
     */
    private int mCurrentCategoryDepth = 0;
    /**
     * Category id per depth: index d holds the id whose children are shown at depth d; depth 0
     * uses the fixed top-level categories, so its slot holds a null placeholder.
     */
    private List<String> mCategoryIdToLoadList;
    /**
     * One FlipAdapter per grid cell, by position; kept across rebuilds and reused by position, so
     * each adapter receives items for every depth its cell has shown.
     */
    private List<FlipAdapter> mFlipAdapterList;
    /**
     * Top-level categories fetched at depth 0; the grid places them as woman, man, kid, beauty,
     * sport, lifestyle.
     */
    private CategoryModel mWomanCategory;
    private CategoryModel mManCategory;
    private CategoryModel mKidCategory;
    private CategoryModel mBeautyCategory;
    private CategoryModel mLifeStyleCategory;
    private CategoryModel mSportCategory;

    /**
     * The arguments must be non-null since containsKey is called on them. Only when the path key
     * is present is the id list read, from the id key; it can still be null, in which case
     * onCreateView creates an empty list.
     */
    public static TabletShopFragment newInstance(Bundle arguments)
    {
        TabletShopFragment fragment = new TabletShopFragment();
        fragment.setArguments(arguments);

        if (arguments.containsKey("com.zoomdle.Constant.category_path"))
            fragment.mCategoryIdToLoadList = arguments.getStringArrayList("com.zoomdle.Constant.category_id");

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.fragment_tablet_shop_v3, container, false);

        // Fills mCategoryGridLayout through the generated binder; this must happen before
        // fillFlipGrid, which first uses the grid from onViewCreated.
        ButterKnife.bind(this, mainView);

        // Lists are created only if absent, so an id list set by newInstance, or lists this
        // instance built for an earlier view, are not replaced.
        if (mCategoryIdToLoadList == null)
            mCategoryIdToLoadList = new ArrayList<>();

        if (mFlipAdapterList == null)
            mFlipAdapterList = new ArrayList<>();

        return mainView;
    }

    @Override
    public void onViewCreated(View mainView, Bundle savedInstanceState)
    {
        // The first fill jumps straight to the current depth's page without animation.
        fillFlipGrid(false);
    }

    /**
     * Loads the categories for mCurrentCategoryDepth and passes them to manageCategories; doFlip
     * is true after a click or back (animated flip) and false for the first fill and the depth 0
     * async reload (instant flip).
     */
    private void fillFlipGrid(final boolean doFlip)
    {
        // The drawer is usable only at depth 0, where hasGoBackIcon is false.
        toggleDrawerUse(!hasGoBackIcon());

        List<CategoryModel> categoryModelList = null;

        //####################################################################
        // load category model linked to the current flip level
        //####################################################################
        if (mCurrentCategoryDepth == 0)
        {
            // Placeholder so list indices line up with depths: a card click at depth 0 adds or
            // sets the chosen id at index 1 and never touches index 0.
            mCategoryIdToLoadList.add(null);

            categoryModelList = new ArrayList<>();

            // Shared by all six getters: when a category arrives later and converts to a non-null
            // model, the whole grid is rebuilt at the current depth without animation.
            CategoryHandler.SearchCallBack searchCallBack = new CategoryHandler.SearchCallBack()
            {
                @Override
                public void onSearchResult(CategoryTreeBeanV3.Category category)
                {
                    CategoryModel categoryModel = category.toCategoryModel();

                    if (categoryModel != null)
                        fillFlipGrid(false);
                }
            };

            // Each getter returns the model used right away and takes the callback for a later
            // result; a null return still occupies its slot in the list below.
            mWomanCategory = CategoryHandler.getInstance(getActivity()).getWomanCategoryModel(searchCallBack);
            mManCategory = CategoryHandler.getInstance(getActivity()).getManCategories(searchCallBack);
            mKidCategory = CategoryHandler.getInstance(getActivity()).getKidCategories(searchCallBack);
            mBeautyCategory = CategoryHandler.getInstance(getActivity()).getBeautyCategories(searchCallBack);
            mLifeStyleCategory = CategoryHandler.getInstance(getActivity()).getLifeStyleCategories(searchCallBack);
            mSportCategory = CategoryHandler.getInstance(getActivity())
                                            .getSportCategories(searchCallBack);

            // List order fixes grid position: sport is cell 4 and lifestyle cell 5, the reverse of
            // the fetch order above.
            categoryModelList.add(mWomanCategory);
            categoryModelList.add(mManCategory);
            categoryModelList.add(mKidCategory);
            categoryModelList.add(mBeautyCategory);
            categoryModelList.add(mSportCategory);
            categoryModelList.add(mLifeStyleCategory);
        }
        else
        {
            // At depth 1, looks up the category whose id was stored for this depth. Its children
            // are used now, and when the search result comes later the callback sends that
            // category's children straight to manageCategories with the same doFlip.
            CategoryTreeBeanV3.Category category = CategoryHandler.getInstance(getActivity())
                                                                   .search(mCategoryIdToLoadList.get
                                                                           (mCurrentCategoryDepth), new
                                                                                   CategoryHandler
                                                                                   .SearchCallBack()
                    {
                        @Override
                        public void onSearchResult(CategoryTreeBeanV3.Category category)
                        {
                            manageCategories(category.getChildrenModels(), doFlip);
                        }
                    });

            categoryModelList = category.getChildrenModels();
        }

        // wait for categories to be loaded from server
        if (categoryModelList == null)
            return;

        // At depth 0 the list is always a new one, so the early return above only applies when
        // getChildrenModels returned null, leaving the grid to the search callback.
        manageCategories(categoryModelList, doFlip);
    }

    /**
     * Rebuilds the grid so that cell i shows category i. For each cell it picks a cell layout and
     * an adapter page layout from the total count, adds the cell to the grid or reuses the
     * existing child, records the page for the current depth in that cell's adapter, and flips the
     * cell to that page. Cells past the count are hidden, not removed, so a later level with more
     * categories can show them again.
     */
    private void manageCategories(List<CategoryModel> categoryModelList, final boolean doFlip)
    {
        //####################################################################
        // build list of view corresponding to categories
        //####################################################################
        FlipView childFlipView = null;
        LayoutInflater li = LayoutInflater.from(getActivity());

        FlipAdapter currentFlipAdapter;
        int categoryType;
        CategoryModel categoryModel;

        // The total count chooses the layout family; e.g. the 6 top-level categories give cells
        // 0-2 the top layout, cell 3 the second row, cell 4 the third row and cell 5 the second
        // row third column.
        int nbCategories = categoryModelList.size();

        //##############################################
        // Build views (inflate them using xml)
        //##############################################
        for (int i = 0; i < categoryModelList.size(); i++)
        {
            // Adapters are created only for positions never seen before, so a level larger than
            // any earlier one adds adapters and a smaller one reuses the first ones.
            if (mFlipAdapterList.size() <= i)
            {
                currentFlipAdapter = new FlipAdapter();
                mFlipAdapterList.add(currentFlipAdapter);
            }
            else
                currentFlipAdapter = mFlipAdapterList.get(i);

            // determine layout type
            categoryType = i % nbCategories;

            categoryModel = categoryModelList.get(i);

            // categoryType equals i here, since i is always below nbCategories. With 1 or 2
            // categories every cell uses the two-cell layout and with 3 the three-cell layout;
            // from 4 up, positions 0-2 share the top layout and later positions get row-specific
            // ones.
            if (nbCategories <= 2) // 1, 2 categories
            {
                childFlipView = (FlipView) li.inflate(R.layout.tablet_shop_flip_item_case_2_cell,
                                                      mCategoryGridLayout,
                                                      false);
                currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                        R.layout
                                                                .tablet_shop_flip_item_adapter_case_2_cell);
            }
            else if (nbCategories == 3) // 3 categories
            {
                childFlipView = (FlipView) li.inflate(R.layout.tablet_shop_flip_item_case_3_cell,
                                                      mCategoryGridLayout,
                                                      false);
                currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                        R.layout
                                                                .tablet_shop_flip_item_adapter_case_3_cell);
            }
            else if (nbCategories == 4) // 4 categories
            {
                // Four categories: cells 0-2 top, cell 3 bottom.
                if (categoryType <= 2)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_other_top_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_other_top_cell);
                }
                else
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_4_bottom_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_4_bottom_cell);
                }
            }
            else if (nbCategories == 5) // 5 categories
            {
                // Five: cells 0-2 top, cell 3 the four-case bottom layout, cell 4 the third-row
                // layout.
                if (categoryType <= 2)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_other_top_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_other_top_cell);
                }
                else if (categoryType == 3)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_4_bottom_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_4_bottom_cell);
                }
                else
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_5_third_row_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_5_third_row_cell);
                }
            }
            else if (nbCategories == 6) // 6 categories
            {
                // Six: cells 0-2 top, then second row, third row, and second row third column for
                // cells 3, 4 and 5.
                if (categoryType <= 2)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_other_top_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_other_top_cell);
                }
                else if (categoryType == 3)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_second_row_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_second_row_cell);
                }
                else if (categoryType == 4)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_third_row_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_third_row_cell);
                }
                else
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_second_row_third_col_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_second_row_third_col_cell);
                }
            }
            else if (nbCategories == 7) // 7 categories
            {
                // Seven: as for six, with cell 6 on the fourth row.
                if (categoryType <= 2)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_other_top_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_other_top_cell);
                }
                else if (categoryType == 3)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_second_row_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_second_row_cell);
                }
                else if (categoryType == 4)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_third_row_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_third_row_cell);
                }
                else if (categoryType == 5)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_second_row_third_col_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_second_row_third_col_cell);
                }
                else
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_7_fourth_row_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_7_fourth_row_cell);
                }
            }
            else if (nbCategories >= 8) // 8 categories or more
            {
                // Eight or more: cells 0-5 as for six, cell 6 at fourth row first column, and cell
                // 7 and every later cell share the fourth row third column layout; e.g. with 10
                // categories cells 7, 8 and 9 all use it.
                if (categoryType <= 2)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_other_top_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_other_top_cell);
                }
                else if (categoryType == 3)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_second_row_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_second_row_cell);
                }
                else if (categoryType == 4)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_third_row_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_third_row_cell);
                }
                else if (categoryType == 5)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_6_second_row_third_col_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_6_second_row_third_col_cell);
                }
                else if (categoryType == 6)
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_8_fourth_row_first_col_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_8_fourth_row_first_col_cell);
                }
                else
                {
                    childFlipView = (FlipView) li.inflate(R.layout
                                                                  .tablet_shop_flip_item_case_8_fourth_row_third_col_cell,
                                                          mCategoryGridLayout,
                                                          false);
                    currentFlipAdapter.setLayoutToInflateAt(mCurrentCategoryDepth,
                                                            R.layout
                                                                    .tablet_shop_flip_item_adapter_case_8_fourth_row_third_col_cell);
                }
            }

            //##############################################
            // add layout to views pool
            //##############################################
            if (childFlipView != null)
            {
                // With no child at i yet, the new view is appended to the grid. Otherwise the
                // existing child is kept; it only takes the new view's layout params and is made
                // visible again, undoing an earlier hide.
                if (mCategoryGridLayout.getChildCount() <= i && childFlipView != null)
                    mCategoryGridLayout.addView(childFlipView);
                else if (childFlipView != null)
                {
                    mCategoryGridLayout.getChildAt(i).setLayoutParams(childFlipView
                                                                              .getLayoutParams());
                    mCategoryGridLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }

                // disable user swipe flip
                try
                {
                    // Turns off user swipes on the cell by setting FlipView's private
                    // mIsFlippingEnabled through reflection, so this fragment drives page changes
                    // with flipTo and smoothFlipTo below. A lookup or access failure is only
                    // printed and the loop goes on.
                    Field isFlippingEnabledField = Class.forName(FlipView.class.getName())
                                                        .getDeclaredField("mIsFlippingEnabled");
                    isFlippingEnabledField.setAccessible(true);
                    isFlippingEnabledField.setBoolean(mCategoryGridLayout.getChildAt(i), false);
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (NoSuchFieldException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }

            //##############################################
            // assign view model to the flip adapter
            //##############################################
            currentFlipAdapter.addItem(mCurrentCategoryDepth, categoryModel);

            //##############################################
            // set callback for associated card
            //##############################################
            currentFlipAdapter.setCallbackCardClicked(new FlipAdapter.CallbackCardClicked()
            {
                // Reads mCurrentCategoryDepth at click time, not when the callback was set. A card
                // opens its subcategories only when depth is not 1, getChildren is non-null and
                // getCategoryChildren is non-empty; otherwise it opens the product gallery.
                @Override
                public void onCardClicked(CategoryModel categoryModel)
                {
                    // check if there is a next level for the clicked category
                    if ((mCurrentCategoryDepth != 1) && (categoryModel.getChildren() != null) && (categoryModel
                                                                                                          .getCategoryChildren()
                                                                                                          .length != 0))
                    {
                        // add the new category to the list
                        mCurrentCategoryDepth++;

                        // Stores the clicked id at the new depth, appending when the list is too
                        // short and overwriting the old entry otherwise. E.g. with just the depth
                        // 0 placeholder the size is 1, depth becomes 1, and 1 <= 1 appends the id
                        // at index 1.
                        if (mCategoryIdToLoadList.size() <= mCurrentCategoryDepth)
                            mCategoryIdToLoadList.add(categoryModel.getId());
                        else
                            mCategoryIdToLoadList.set(mCurrentCategoryDepth, categoryModel.getId());

                        // Animated rebuild at the new depth; fillFlipGrid then searches for this
                        // id's children.
                        fillFlipGrid(true);
                    }
                    // no other category level: go to product gallery
                    else
                    {
                        // Passes the category id, label and, when present, the child list to the
                        // product gallery screen.
                        Bundle data = new Bundle();

                        data.putString("category_id", categoryModel.getCategory().category_id);
                        data.putString("com.zoomdle.Constant.category_name", categoryModel.getLabel());

                        // The child list is cast to a raw ArrayList for the bundle, so getChildren
                        // must return an ArrayList of Parcelable items or this cast or put throws.
                        if (categoryModel.getChildren() != null)
                            data.putParcelableArrayList("com.zoomdle.Constant.extra.category.list.from.shop.to.gallery", (ArrayList) categoryModel.getChildren());

                        GotoUtils.goToProductGalleryV3(getActivity(), data);
                    }
                }
            });

            if (childFlipView != null)
                childFlipView.setAdapter(currentFlipAdapter);

            // show current level flippable view
            View currentFlipGridChild = mCategoryGridLayout.getChildAt(i);

            // Only a FlipView child is flipped, and only when its page count exceeds the current
            // depth; doFlip picks an animated or an instant move.
            if (currentFlipGridChild instanceof FlipView)
            {
                FlipView currentFlipView = (FlipView) currentFlipGridChild;

                if (mCurrentCategoryDepth < currentFlipView.getPageCount())
                {
                    if (doFlip)
                        currentFlipView.smoothFlipTo(mCurrentCategoryDepth);
                    else
                        currentFlipView.flipTo(mCurrentCategoryDepth);
                }
            }
        }

        // unused flip view
        for (int cpt = nbCategories; cpt < mCategoryGridLayout.getChildCount(); cpt++)
        {
            // Hides cells beyond this level's count; e.g. going from the 6 top-level categories to
            // a level of 3 hides cells 3-5, and a later larger level shows them again through the
            // visibility reset above.
            mCategoryGridLayout.getChildAt(cpt).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Marks the shop as the current product origin each time the fragment resumes, then sets
        // up the floating button, which hasFloatingButton enables and whose click opens the
        // camera.
        ProductOriginHandler.getInstance(getActivity()).setCurrentOrigin(ProductOriginHandler.ProductOrigin.SHOP);
        configureFloatingButton(getActivity());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with unregister in onStop, so bus events reach this fragment only while it is
        // started.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop()
    {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public boolean manageBack()
    {
        // At depth 0 back is left to the base class; deeper, it is consumed: depth drops by one
        // and the grid is rebuilt with an animated flip to the lower depth.
        boolean isManageBack;

        if (mCurrentCategoryDepth == 0)
            isManageBack = super.manageBack();
        else
        {
            isManageBack = true;
            mCurrentCategoryDepth--;
            fillFlipGrid(true);
        }

        return isManageBack;
    }

    @Override
    protected boolean hasGoBackIcon()
    {
        // Any depth above 0 shows the back icon, which fillFlipGrid also uses to turn off the
        // drawer.
        return mCurrentCategoryDepth != 0;
    }

    @Override
    protected boolean hasFloatingButton()
    {
        return true;
    }

    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The camera is opened with an empty bundle.
                GotoUtils.goToCamera(v.getContext(), new Bundle());
            }
        };
    }
}
