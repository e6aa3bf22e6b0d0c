/*
 * Lists the payment cards stored for the current customer and keeps the list in step with card
 * events from the Otto bus. onCreateView binds the list and gives it a cursor adapter with no
 * cursor yet. onResume fills the adapter with a cursor that CardHandler queries for the customer
 * id from UserHandler. Between onStart and onStop the fragment is registered on the bus: a delete
 * event hands over a new cursor directly, and a successful add triggers a fresh query.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.CardAddedEvent;
import com.garvivex.zoomdle.event.ws.CardDeletedEvent;
import com.garvivex.zoomdle.handler.CardHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.ui.adapters.PaymentCardCursorAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.squareup.otto.Subscribe;

/**
 * Account page: the payment cards saved on the device for the customer (delete).
 */
public class ManageCardsFragment extends ZoomdleFragment {

    @Bind(R.id.manage_cards_list_view)
    ListView mCardListView;

    private PaymentCardCursorAdapter mCardAdapter;

    public static ManageCardsFragment newInstance(Bundle args) {
        ManageCardsFragment fragment = new ManageCardsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_cards, container, false);
        ButterKnife.bind(this, view);

        // The adapter starts with a null cursor, so rows appear only once reloadCards swaps one
        // in; selection is turned off, so the rows are only listed.
        mCardAdapter = new PaymentCardCursorAdapter(view.getContext(), null, getFragmentManager());
        mCardAdapter.disableSelection();
        mCardListView.setAdapter(mCardAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events sent while the fragment is stopped never reach it, so the cards are queried again
        // each time it comes back to the screen.
        reloadCards();
    }

    private void reloadCards() {
        String customerId = UserHandler.getInstance(getActivity()).getCustomerId();
        mCardAdapter.swapCursor(CardHandler.getInstance(getActivity()).getDbCardCursor(customerId));
    }

    @Subscribe
    public void onCardDeletedEvent(CardDeletedEvent event) {
        if (event.isError()) {
            manageEventError(event);
        } else {
            // The event's message is itself the refreshed cursor, so no new query is made here.
            mCardAdapter.swapCursor(event.getMessage());
            Toast.makeText(getActivity(), getString(R.string.card_deleted), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onCardAddedEvent(CardAddedEvent event) {
        // A failed addition is ignored here and shows no error.
        if (!event.isError()) {
            reloadCards();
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
        // Unregistering before super.onStop mirrors the registration after super.onStart, so
        // events reach the fragment only while it is started.
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
