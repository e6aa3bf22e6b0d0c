/*
 * Confirms the removal of one product from the cart, with three answers: delete it, move it to the
 * wishlist, or keep it. The ids are read from the arguments when the views are bound, and onClick
 * acts on them and then closes the dialog, whichever button was pressed. Moving to the wishlist
 * needs a signed-in customer; otherwise both ids are handed to LoginRequiredDialog and the cart is
 * left untouched on this path.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.ShoppingCartHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.utils.BusUtils;

/**
 * Asks before a product leaves the cart: delete it, move it to the wishlist (sign-in first when
 * needed), or keep it.
 */
public class ConfirmDeleteProductDialog extends ZoomdleDialogParent implements View.OnClickListener {

    /**
     * Id of the cart line that the delete and wishlist answers remove.
     */
    private String mProductId;
    /**
     * Id added to the wishlist: the parent product when one is given, otherwise mProductId.
     */
    private String mWishListProductId;

    public static ConfirmDeleteProductDialog newInstance(Bundle args) {
        ConfirmDeleteProductDialog fragment = new ConfirmDeleteProductDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBinded(View view) {
        Bundle args = getArguments();
        mProductId = args.getString("com.smartsystem.garvivex.Constant.ADDITIONAL_ID");
        // the wishlist holds the parent product of a size or colour
        String parentProductId = args.getString("com.zoomdle.Constant.parent_product_id");
        // Null and empty both mean there is no parent. With parent "" and product "P12", "P12"
        // goes to the wishlist; with parent "P1", "P1" goes instead.
        mWishListProductId = (parentProductId == null || parentProductId.length() == 0) ? mProductId : parentProductId;

        ((TextView) view.findViewById(R.id.confirm_delete_product_text)).setText(
                getString(R.string.confirm_delete_product, args.getString("com.zoomdle.Constant.product_name")));
        // One listener, this dialog, serves all three buttons; onClick tells them apart by id.
        view.findViewById(R.id.confirm_delete_product_yes).setOnClickListener(this);
        view.findViewById(R.id.confirm_delete_product_wishlist).setOnClickListener(this);
        view.findViewById(R.id.confirm_delete_product_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_delete_product_yes:
                ShoppingCartHandler.getInstance(getActivity()).removeProductFromCart(mProductId);
                break;
            case R.id.confirm_delete_product_wishlist:
                if (UserHandler.getInstance(getActivity()).isLogged()) {
                    WishListHandler.getInstance(getActivity()).addToWishList(mWishListProductId);
                    // The product is added to the wishlist before it is removed from the cart.
                    ShoppingCartHandler.getInstance(getActivity()).removeProductFromCart(mProductId);
                } else {
                    // Both the wishlist id and the cart id go to the login dialog; nothing is
                    // removed from the cart here.
                    LoginRequiredDialog.showDialogForMoveToWishList(mWishListProductId, mProductId,
                            getFragmentManager(), "login_required_dialog");
                }
                break;
            case R.id.confirm_delete_product_no:
                // Keeping the product posts a CancelDialogEvent on the bus, so subscribers learn
                // that the question was refused.
                BusUtils.bus.post(new CancelDialogEvent());
                break;
        }
        // Reached for every id, so the dialog closes after any of the three answers.
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_delete_product;
    }

    @Override
    protected int getIconImageResource() {
        // Neither an icon resource nor an icon view is given to the parent.
        return -1;
    }

    @Override
    protected ImageView getIconImageView() {
        return null;
    }
}
