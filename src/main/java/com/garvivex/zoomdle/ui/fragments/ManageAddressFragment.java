/*
 * Account page that lists the customer's addresses through AddressesHandler and deletes them on
 * request. onResume starts a sync under a loader, and list, delete and update events from the bus
 * refresh the adapter from the handler's current list. Deletion clicks come from the adapter as a
 * bus event. The bus is registered in onStart, before onResume's sync starts.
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
import com.garvivex.zoomdle.event.ui.DeleteCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.ListCustomerAddressUIEvent;
import com.garvivex.zoomdle.event.ui.UpdateCustomerAddressUIEvent;
import com.garvivex.zoomdle.handler.AddressesHandler;
import com.garvivex.zoomdle.ui.adapters.AddressModelRecyclerViewAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.squareup.otto.Subscribe;

/**
 * Account page: the addresses of the customer (edit, delete).
 */
public class ManageAddressFragment extends ZoomdleFragment {

    @Bind(R.id.manage_address_list_view)
    RecyclerView mAddressListView;

    private AddressModelRecyclerViewAdapter mAddressAdapter;

    public static ManageAddressFragment newInstance(Bundle args) {
        ManageAddressFragment fragment = new ManageAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_address, container, false);
        // Binding must come before the next lines, because mAddressListView is null until then.
        ButterKnife.bind(this, view);

        mAddressAdapter = new AddressModelRecyclerViewAdapter(view.getContext(), false);
        mAddressListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAddressListView.setAdapter(mAddressAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoader();
        // The loader stays until a list or delete event hides it.
        AddressesHandler.getInstance(getActivity()).synchAddresses();
    }

    private void updateAddresses() {
        // Always reads the handler's current list, so each event handler refreshes the same way.
        mAddressAdapter.update(AddressesHandler.getInstance(getActivity()).getAddressModelList());
    }

    @Subscribe
    public void onListCustomerAddressUIEvent(ListCustomerAddressUIEvent event) {
        hideLoader();
        updateAddresses();
    }

    @Subscribe
    public void onDeleteCustomerAddressUIEvent(DeleteCustomerAddressUIEvent event) {
        hideLoader();
        updateAddresses();
    }

    @Subscribe
    public void onUpdateCustomerAddressUIEvent(UpdateCustomerAddressUIEvent event) {
        // No hideLoader here, because this fragment shows no loader for updates.
        updateAddresses();
    }

    @Subscribe
    public void onDeleteAddressClickedEvent(AddressModelRecyclerViewAdapter.DeleteAddressClickedEvent event) {
        showLoader();
        // The loader stays until a DeleteCustomerAddressUIEvent hides it and refreshes the list.
        AddressesHandler.getInstance(getActivity()).deleteAddress(event.addressModel);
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
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
