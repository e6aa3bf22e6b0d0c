/*
 * A dialog telling the user the network is offline, which closes when OK is tapped. showDialog
 * builds it with an empty argument bundle and shows it under the caller's tag. It declares no icon
 * (resource 0, view null), so its own logic is limited to the layout id and the dismiss on OK.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.OnClick;

import com.garvivex.zoomdle.R;

public class NetworkOfflineDialog extends ZoomdleDialogParent {

    // ===========================================================
    // Constructors
    // ===========================================================

    public static NetworkOfflineDialog newInstance(Bundle args) {
        NetworkOfflineDialog fragment = new NetworkOfflineDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing an empty bundle rather than null means getArguments() returns an empty bundle for
     * this dialog.
     */
    public static void showDialog(FragmentManager fragmentManager, String dialogName) {
        NetworkOfflineDialog fragment = NetworkOfflineDialog.newInstance(new Bundle());
        fragment.show(fragmentManager, dialogName);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected int getIconImageResource() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_network_offline;
    }

    @Override
    protected ImageView getIconImageView() {
        return null;
    }

    @OnClick(R.id.network_offline_ok_button)
    public void onClickOk() {
        // OK only dismisses; no listener or navigation is set up here.
        dismiss();
    }
}
