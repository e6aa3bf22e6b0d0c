/*
 * A dialog telling the user a login is needed, with one button that opens LoginAskingActivity. Its
 * arguments may carry a text resource id under "main.text" and, for a cart move, the product ids
 * to add to the wish list and delete from the cart after login. onBinded reads these into fields
 * and sets the text. onConnectionClicked forwards all arguments plus the ids and a "shouldGoBack"
 * flag as intent extras, then dismisses.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.activities.LoginAskingActivity;

public class LoginRequiredDialog extends ZoomdleDialogParent {
    /**
     * A string resource id, set in onBinded from the arguments or the default.
     */
    private int mMainTextId;
    // Use for connect to Personal shopper
    private boolean mCallPersonalShopperFromProduct;
    private boolean mCallPersonalShopperFromCamera;
    /**
     * Argument key for the text resource id; a missing or zero value falls back to
     * R.string.login_required_text.
     */
    private static final String MAIN_TEXT = "main.text";
    private String mAddToWishListProductId;
    private String mDeleteFromCartProductId;

    // ===========================================================
    // Constructors
    // ===========================================================

    public static LoginRequiredDialog newInstance(Bundle args) {
        LoginRequiredDialog fragment = new LoginRequiredDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The ids are stored only when addToWishListProductId is non-null, so a null add id also drops
     * the delete id. The last parameter is used only as the fragment tag.
     */
    public static void showDialogForMoveToWishList(String addToWishListProductId, String deleteFromCartProductId, FragmentManager fragmentManager, String loginRequiredDialog) {
        Bundle args = new Bundle();
        args.putInt(MAIN_TEXT, R.string.login_required_text);
        if (addToWishListProductId != null) {
            args.putString("com.zoomdle.Constant.add.to.wishlist.after.connect", addToWishListProductId);
            args.putString("com.zoomdle.Constant.delete.from.cart.after.connect", deleteFromCartProductId);
        }
        LoginRequiredDialog fragment = LoginRequiredDialog.newInstance(args);
        fragment.show(fragmentManager, loginRequiredDialog);
    }

    // ===========================================================
    // Bind view
    // ===========================================================

    @Bind(R.id.dialog_personal_shopper_login_required_text)
    public TextView mMainTextView;

    @Override
    protected void onBinded(View parent) {
        Bundle args = getArguments();
        // Bundle.getInt returns 0 for a missing key, and 0 is never a valid resource id, so both
        // cases choose the default text.
        mMainTextId = args.getInt(MAIN_TEXT) != 0 ? args.getInt(MAIN_TEXT) : R.string.login_required_text;
        // Both stay null when the keys are absent, as when the flash dialog opens this with only
        // call_ps_from_camera set.
        mAddToWishListProductId = args.getString("com.zoomdle.Constant.add.to.wishlist.after.connect");
        mDeleteFromCartProductId = args.getString("com.zoomdle.Constant.delete.from.cart.after.connect");
        mMainTextView.setText(this.getString(mMainTextId));
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected int getIconImageResource() {
        // Together with getIconImageView returning null, this dialog declares neither an icon
        // image nor a view to hold one.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_required;
    }

    @Override
    protected ImageView getIconImageView() {
        return null;
    }

    @OnClick(R.id.dialog_personal_shopper_login_required_connection)
    public void onConnectionClicked() {
        // Go to connection activity
        Intent connection = new Intent(getActivity(), LoginAskingActivity.class);
        // putExtras copies every argument, including "main.text" and flags such as
        // call_ps_from_camera, into the intent.
        connection.putExtras(getArguments());
        connection.putExtra("shouldGoBack", true);
        // The ids are already in the copied arguments when present, so this writes the same values
        // again under the same keys.
        if (mAddToWishListProductId != null) {
            connection.putExtra("com.zoomdle.Constant.add.to.wishlist.after.connect", mAddToWishListProductId);
            connection.putExtra("com.zoomdle.Constant.delete.from.cart.after.connect", mDeleteFromCartProductId);
        }
        startActivity(connection);
        // startActivity runs first, while the fragment is still attached and getActivity() is
        // available.
        dismiss();
    }
}
