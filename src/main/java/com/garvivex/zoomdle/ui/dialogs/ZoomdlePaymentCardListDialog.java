/*
 * Shows the current customer's stored payment cards from a database cursor and lets the user mark
 * one as the default by tapping it. The dialog listens on the shared Otto bus only between onStart
 * and onStop. A CardDeletedEvent reloads the cursor and closes the dialog once no cards remain.
 * Back-key and outside-touch cancellation are off, and every dismissal is forwarded to an optional
 * OnDismissListener.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ws.CardDeletedEvent;
import com.garvivex.zoomdle.handler.CardHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.ui.adapters.PaymentCardCursorAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.squareup.otto.Subscribe;

public class ZoomdlePaymentCardListDialog extends DialogFragment
{
    static final String TAG = ZoomdlePaymentCardListDialog.class.getSimpleName();
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    @Bind(R.id.cart_payment_cards_list) ListView cartPaymentCardsListView;

    private PaymentCardCursorAdapter mCardAdapter;
    private DialogInterface.OnDismissListener mDismissListener;

    public ZoomdlePaymentCardListDialog()
    {

    }

    public static ZoomdlePaymentCardListDialog newInstance(Bundle arguments)
    {
        ZoomdlePaymentCardListDialog f = new ZoomdlePaymentCardListDialog();
        f.setArguments(arguments);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zoomdle_payment_card_list, container);
        ButterKnife.bind(this, view);

        setGenericsDialogParameters();
        initListView(view);

        return view;
    }

    private void initListView(View view)
    {
        // The cursor is queried once here, for the customer id that UserHandler returns; the
        // adapter also receives the fragment manager.
        mCardAdapter  = new PaymentCardCursorAdapter(
                view.getContext(),
                CardHandler.getInstance(view.getContext()).getDbCardCursor(UserHandler.getInstance(getActivity()).getCustomerId()),
                getFragmentManager());

        cartPaymentCardsListView.setAdapter(mCardAdapter);
        cartPaymentCardsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // The id passed in is the adapter's id for the tapped row, and it is handed on to
            // selectDefaultCard.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ((PaymentCardCursorAdapter)parent.getAdapter()).selectDefaultCard(view.getContext(), id);
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration is paired with unregistration in onStop, so deletion events arrive only
        // while the dialog is started.
        BusUtils.bus.register(this);

    }

    @Override
    public void onStop()
    {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void notificationDeleteCard(CardDeletedEvent event)
    {
        // Re-queries the database rather than removing one row, so the list matches the stored
        // cards. Example: deleting the last card leaves a count of 0, and the dialog closes
        // itself.
        mCardAdapter.swapCursor(CardHandler.getInstance(getActivity()).getDbCardCursor(UserHandler.getInstance(getActivity()).getCustomerId()));
        if(mCardAdapter.getCount() == 0) dismiss();
    }

    private void setGenericsDialogParameters()
    {
        // Called from onCreateView, before the content is set, as requestFeature requires;
        // cancellation by back key and outside touch is disabled.
        final Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Kept only in a field, so a dialog rebuilt after recreation has no listener until this is
     * called again.
     */
    public void setDismissListener (DialogInterface.OnDismissListener dismissListener)
    {
        mDismissListener = dismissListener;
    }

   @OnClick(R.id.payment_card_list_back)
    public void onClickInfoCVVBack(View view)
    {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The listener sees the dismissal before the base class handles it.
        if(mDismissListener != null) mDismissListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }
}
