/*
 * Shows the shop's main categories as an expandable RecyclerView list. After the view is inflated
 * and bound, onViewCreated reads six main categories from CategoryHandler, passing a callback for
 * each. A callback replaces its category and rebuilds the list when a non-null conversion arrives.
 * The list is then built once from the values already at hand. Each build creates a new adapter
 * whose click listener either opens the product gallery for a leaf category or toggles a category
 * that has children. onResume marks the shop as the product origin and clears the filter, and the
 * fragment is on the event bus only between onStart and onStop.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.CategoryHandler;
import com.garvivex.zoomdle.handler.FilterHandler;
import com.garvivex.zoomdle.handler.ProductOriginHandler;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.ui.adapters.ShopCategoryAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment dedicated to show shop's categories.
 */
public class ShopFragment extends ZoomdleFragment {

    /**
     * Not private, so ShopFragment$$ViewBinder can assign it when ButterKnife.bind runs in
     * onCreateView.
     */
    @Bind(R.id.shop_recycler_view)
    RecyclerView mShopRecyclerView;

    /**
     * Always a LinearLayoutManager, created in onViewCreated; the click handler casts it back to
     * call scrollToPositionWithOffset.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Replaced by a new instance on each configureAdaptersWithCategories call; the click handler
     * reads whichever instance is current.
     */
    private ShopCategoryAdapter mShopAdapter;

    /**
     * Each of the six category fields starts as the value its CategoryHandler getter returns and
     * is replaced when that getter's callback delivers a non-null conversion.
     */
    private CategoryModel mWomanCategory;

    private CategoryModel mManCategory;

    private CategoryModel mKidCategory;

    private CategoryModel mBeautyCategory;

    private CategoryModel mLifeStyleCategory;

    private CategoryModel mSportCategory;

    /**
     * Attaches the given extras as the fragment's arguments, which Android keeps when it recreates
     * the fragment.
     */
    public static ShopFragment newInstance(Bundle extras) {
        ShopFragment f = new ShopFragment();
        f.setArguments(extras);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_shop_v3, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before any getter is called, so a callback that rebuilds the list early still
        // finds a layout manager to install and cast.
        mLayoutManager = new LinearLayoutManager(view.getContext());

        // The same pattern repeats for all six categories. The getter's return value is stored at
        // once. If the callback later runs, it converts the category and, when the result is
        // non-null, stores it and rebuilds the whole list. A null conversion leaves the previous
        // value and list in place.
        mWomanCategory = CategoryHandler.getInstance(getActivity())
                .getWomanCategoryModel(new CategoryHandler.SearchCallBack() {
                    @Override
                    public void onSearchResult(CategoryTreeBeanV3.Category category) {
                        CategoryModel categoryModel = category.toCategoryModel();

                        if (categoryModel != null) {
                            mWomanCategory = categoryModel;

                            configureAdaptersWithCategories();
                        }
                    }
                });

        mManCategory = CategoryHandler.getInstance(getActivity())
                .getManCategories(new CategoryHandler.SearchCallBack() {
                    @Override
                    public void onSearchResult(CategoryTreeBeanV3.Category category) {
                        CategoryModel categoryModel = category.toCategoryModel();

                        if (categoryModel != null) {
                            mManCategory = categoryModel;

                            configureAdaptersWithCategories();
                        }
                    }
                });

        mKidCategory = CategoryHandler.getInstance(getActivity())
                .getKidCategories(new CategoryHandler.SearchCallBack() {
                    @Override
                    public void onSearchResult(CategoryTreeBeanV3.Category category) {
                        CategoryModel categoryModel = category.toCategoryModel();

                        if (categoryModel != null) {
                            mKidCategory = categoryModel;

                            configureAdaptersWithCategories();
                        }
                    }
                });

        mBeautyCategory = CategoryHandler.getInstance(getActivity())
                .getBeautyCategories(new CategoryHandler.SearchCallBack() {
                    @Override
                    public void onSearchResult(CategoryTreeBeanV3.Category category) {
                        CategoryModel categoryModel = category.toCategoryModel();

                        if (categoryModel != null) {
                            mBeautyCategory = categoryModel;

                            configureAdaptersWithCategories();
                        }
                    }
                });

        mLifeStyleCategory = CategoryHandler.getInstance(getActivity())
                .getLifeStyleCategories(new CategoryHandler.SearchCallBack() {
                    @Override
                    public void onSearchResult(CategoryTreeBeanV3.Category category) {
                        CategoryModel categoryModel = category.toCategoryModel();

                        if (categoryModel != null) {
                            mLifeStyleCategory = categoryModel;

                            configureAdaptersWithCategories();
                        }
                    }
                });

        mSportCategory = CategoryHandler.getInstance(getActivity())
                .getSportCategories(new CategoryHandler.SearchCallBack() {
                    @Override
                    public void onSearchResult(CategoryTreeBeanV3.Category category) {
                        CategoryModel categoryModel = category.toCategoryModel();

                        if (categoryModel != null) {
                            mSportCategory = categoryModel;

                            configureAdaptersWithCategories();
                        }
                    }
                });

        // Builds the list immediately from the values returned above, so something shows before
        // any callback; each successful callback rebuilds it again.
        configureAdaptersWithCategories();
    }

    /**
     * Rebuilds from scratch: a new list in the order Woman, Man, Kid, Beauty, Sport, LifeStyle,
     * then a new adapter set on the RecyclerView. State held by the previous adapter is not
     * carried over.
     */
    private void configureAdaptersWithCategories() {
        final List<CategoryModel> mainCategories = new ArrayList<>();

        mainCategories.add(mWomanCategory);
        mainCategories.add(mManCategory);
        mainCategories.add(mKidCategory);
        mainCategories.add(mBeautyCategory);
        mainCategories.add(mSportCategory);
        mainCategories.add(mLifeStyleCategory);

        mShopAdapter = new ShopCategoryAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the clicked row view back to its adapter position so the model can be read
                // from the current adapter.
                int position = mShopRecyclerView.getChildPosition(v);
                CategoryModel category = (CategoryModel) mShopAdapter.getItemAt(position);

                // Logs the tap, with the category name inserted into the ua_tag_shop_screen_list
                // format string.
                UATracker.getInstance(getActivity())
                        .trackEvent(String.format(getString(R.string.ua_tag_shop_screen_list), category.getCategory().category_name));

                // A category whose children list is null or empty is a leaf and opens the product
                // gallery. For example, a category with zero children goes straight to the
                // gallery, while one with three children is expanded or collapsed instead.
                if (category.getChildren() == null || category.getChildren().size() == 0) {
                    Bundle extras = new Bundle();
                    // The gallery receives the raw category id and the display label under these
                    // two keys.
                    extras.putString("category_id", category.getCategory().category_id);
                    extras.putString("com.zoomdle.Constant.category_name", category.getLabel());

                    GotoUtils.goToProductGalleryV3(getActivity(), extras);
                } else {
                    // toggleGroup returns the position to show, and offset 0 puts that row at the
                    // top of the visible list.
                    int newPosition = mShopAdapter.toggleGroup(position);
                    ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(newPosition, 0);
                }
            }
        });

        // The top-level rows are added first. addGroupsToAdapter then registers every category
        // that has children as a group, starting at indent level 0.
        mShopAdapter.addAll(mainCategories);
        addGroupsToAdapter(mainCategories, 0);

        mShopRecyclerView.setLayoutManager(mLayoutManager);
        mShopRecyclerView.setAdapter(mShopAdapter);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes need not trigger a full relayout.
        mShopRecyclerView.setHasFixedSize(true);
    }

    /**
     * Walks the tree depth-first. It sets each non-null category's indent to its depth and
     * registers only categories with children as groups. For example, Woman with children Dresses
     * (children Long and Short) and Shoes gives: Woman indent 0 as a group, Dresses indent 1 as a
     * group, Long and Short indent 2, and Shoes indent 1 with no group.
     */
    private void addGroupsToAdapter(List<CategoryModel> categories, int indentLevel) {
        if (categories != null) {
            for (CategoryModel category : categories) {
                // Null entries are skipped, so one missing category does not stop the others from
                // being processed.
                if (category == null) {
                    continue;
                }

                List<CategoryModel> children = category.getChildren();

                // Set before the children check, so leaf categories get their depth too.
                category.setIndentLevel(indentLevel);

                if (children != null && !children.isEmpty()) {
                    mShopAdapter.addGroup(category, children);
                    addGroupsToAdapter(children, indentLevel + 1);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks SHOP as the current product origin each time the fragment resumes.
        ProductOriginHandler.getInstance(getActivity()).setCurrentOrigin(ProductOriginHandler.ProductOrigin.SHOP);

        configureFloatingButton(getActivity());

        // Clears any active filter by setting it to null.
        FilterHandler.getInstance().setFilter(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop before super, so the fragment receives
        // bus events only while it is started.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
