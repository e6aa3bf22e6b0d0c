/*
 * Shows the customer's orders in a list and opens an order's detail screen when a row is tapped.
 * Each onResume shows the loader and asks OrderHandler to sync the history. The answer comes back
 * as a ListOrderHistoryEvent on the Otto bus, which reaches the fragment only between onStart and
 * onStop. That event hides the loader, then either reports the error or replaces the adapter's
 * content with the orders received.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.ListOrderHistoryEvent;
import com.garvivex.zoomdle.handler.OrderHandler;
import com.garvivex.zoomdle.ui.adapters.OrderHistoryAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.ws.bean.ListOrderHistoryBeanV3;
import com.squareup.otto.Subscribe;

/**
 * The orders of the customer (account page and order history screen).
 */
public class OrderHistoryListFragment extends ZoomdleFragment {

    @Bind(R.id.order_history_list_view)
    ListView mOrderHistoryListView;

    protected OrderHistoryAdapter mOrderHistoryAdapter;

    public static OrderHistoryListFragment newInstance(Bundle args) {
        OrderHistoryListFragment fragment = new OrderHistoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history_list, container, false);
        ButterKnife.bind(this, view);

        mOrderHistoryAdapter = new OrderHistoryAdapter(getActivity());
        mOrderHistoryListView.setAdapter(mOrderHistoryAdapter);
        mOrderHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle extras = new Bundle();
                // The tapped row's order id is passed under OrderInfoFragment.EXTRA_ORDER_ID to
                // the ORDER destination of GotoUtils.
                extras.putString(OrderInfoFragment.EXTRA_ORDER_ID, mOrderHistoryAdapter.getItem(position).order_id);
                GotoUtils.GotoEnum.ORDER.goThere(getActivity(), extras);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoader();
        OrderHandler.getInstance(getActivity()).synchOrderHistory();
    }

    @Subscribe
    public void onListOrderHistoryEvent(ListOrderHistoryEvent event) {
        // The loader is hidden before the result is checked, so it goes away on error as well as
        // on success.
        hideLoader();
        if (event.isError()) {
            manageEventError(event);
        } else {
            ListOrderHistoryBeanV3 listOrderHistoryBeanV3 = event.getMessage();
            // Clearing before adding replaces the list instead of appending to it, so the sync
            // repeated on each resume does not duplicate orders; a null data field leaves the list
            // empty.
            mOrderHistoryAdapter.clear();
            if (listOrderHistoryBeanV3.data != null) {
                mOrderHistoryAdapter.addAll(listOrderHistoryBeanV3.data);
            }
        }
    }

    /**
     * A page of the account screen keeps the account action bar.
     */
    @Override
    protected int getActionBarCustomResource() {
        return R.layout.actionbar_phone_account;
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Leaving the bus before super.onStop matches the registration made after super.onStart in
        // onStart.
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
