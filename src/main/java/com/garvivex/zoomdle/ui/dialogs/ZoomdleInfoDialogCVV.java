/*
 * A modal information dialog with a single back control. onCreateView inflates its layout, binds
 * the back click to onClickInfoCVVBack and configures the dialog. With back-key and outside-touch
 * cancellation both off, that control is the dialog's own way to close. The class keeps no state
 * of its own.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;

public class ZoomdleInfoDialogCVV extends DialogFragment
{
    private static final String TAG = ZoomdleInfoDialogCVV.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    public ZoomdleInfoDialogCVV()
    {

    }

    public static ZoomdleInfoDialogCVV newInstance(Bundle arguments)
    {
        ZoomdleInfoDialogCVV f = new ZoomdleInfoDialogCVV();
        f.setArguments(arguments);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zoomdle_add_card_payment_info_dialog_layout_cvv, container);
        ButterKnife.bind(this, view);

        setGenericsDialogParameters();

        return view;
    }

    /**
     * Called from onCreateView so the title feature is requested before the dialog's content is
     * set. The transparent window background leaves only the inflated layout visible.
     */
    private void setGenericsDialogParameters()
    {
        final Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

   @OnClick(R.id.add_payment_info_cvv_back)
    public void onClickInfoCVVBack(View view)
    {
        // Closing through this click handler is the only dismissal path the class defines.
        dismiss();
    }

}
