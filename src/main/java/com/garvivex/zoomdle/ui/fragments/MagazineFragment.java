/*
 * Lists the issues of a magazine: the children of the category whose id is in the arguments. For
 * each issue it asks for one row of products, tagged with CALLER_ID. Replies arrive on the bus,
 * which is registered in onStart, before onResume sends the requests. Each reply fills a map
 * shared with the adapter, or removes the issue when it has no products.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.GetCategoryProductEvent;
import com.garvivex.zoomdle.handler.CategoryHandler;
import com.garvivex.zoomdle.model.CategoryModel;
import com.garvivex.zoomdle.model.ProductListModel;
import com.garvivex.zoomdle.ui.adapters.MagazineModelRecyclerViewAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.CategoryTreeBeanV3;
import com.garvivex.zoomdle.ws.bean.GetCategoryProductBeanV2;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The issues of a magazine (the children of the "magazine_parent" category), each with a row of
 * its products; an issue opens its product gallery.
 */
public class MagazineFragment extends ZoomdleFragment {

    /**
     * Tag on every products request; the reply handler ignores events with another caller id,
     * because other screens request the same event type.
     */
    private static final String CALLER_ID = "MagazineFragment";
    /**
     * Number of products requested for each issue's row.
     */
    private static final int PRODUCTS_PER_ISSUE = 10;

    /**
     * Shared by reference with the adapter in onCreateView, so it is only cleared and filled,
     * never replaced; the adapter reads this instance.
     */
    private final Map<String, List<ProductListModel>> mMagazineProductMap = new HashMap<>();
    private MagazineModelRecyclerViewAdapter mAdapter;

    public static MagazineFragment newInstance(Bundle extras) {
        MagazineFragment fragment = new MagazineFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.magazine_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MagazineModelRecyclerViewAdapter();
        mAdapter.setMagazineProductMap(mMagazineProductMap);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        String parentId = getArguments().getString("com.zoomdle.Constant.magazine_parent");
        // search returns the category at once when it can, otherwise null; the callback shows the
        // category when the result arrives.
        CategoryTreeBeanV3.Category parent = CategoryHandler.getInstance(getActivity()).search(parentId,
                new CategoryHandler.SearchCallBack() {
                    @Override
                    public void onSearchResult(CategoryTreeBeanV3.Category result) {
                        showIssues(result);
                    }
                });
        if (parent != null) {
            showIssues(parent);
        }
    }

    private void showIssues(CategoryTreeBeanV3.Category parent) {
        List<CategoryModel> issues = new ArrayList<>();
        // A category with no children gives an empty list and sends no requests.
        if (parent.children != null) {
            for (CategoryTreeBeanV3.Category child : parent.children) {
                issues.add(child.toCategoryModel());
                // One request per issue, starting at 0 with a count of 10; the child's category id
                // identifies the reply.
                WsCallManager.getInstance().callGetCategoryProductsV2(getActivity(), CALLER_ID,
                        child.category_id, 0, PRODUCTS_PER_ISSUE);
            }
        }
        // Rows from an earlier resume are dropped; the replies to the requests above fill the map
        // again.
        mMagazineProductMap.clear();
        mAdapter.setMagazineList(issues);
    }

    @Subscribe
    public void onGetCategoryProductEvent(GetCategoryProductEvent event) {
        if (CALLER_ID.equals(event.getCallerId())) {
            // The input tag carries the category id of the request, which keys both the map and
            // the removal.
            String categoryId = (String) event.getInputTag();
            if (event.isError()) {
                manageEventError(event);
                return;
            }
            GetCategoryProductBeanV2 bean = event.getMessage();
            if (bean.data != null && bean.data.products != null && bean.data.products.length > 0) {
                // put replaces any earlier row for the issue; notifyDataSetChanged is needed
                // because the adapter reads the shared map directly.
                mMagazineProductMap.put(categoryId, ProductListModel.getProductListModel(bean.data.products));
                mAdapter.notifyDataSetChanged();
            } else {
                // An issue without products is not shown
                mAdapter.removeMagazine(categoryId);
            }
        }
    }

    @Override
    protected boolean hasGoBackIcon() {
        // The action bar shows a back icon on this screen.
        return true;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.magazine_title);
    }
}
