/*
 * Shows fixed delivery and return terms: showDialog builds the dialog and shows it under the given
 * tag, and the layout holds all the content.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.widget.ImageView;

import com.garvivex.zoomdle.R;

/**
 * Dialog opened from the delivery information of the product page: delivery and return terms.
 */
public class ProductMoreInformationDialog extends ZoomdleDialogParent {

    public static void showDialog(FragmentManager fragmentManager, String dialogName) {
        ProductMoreInformationDialog fragment = new ProductMoreInformationDialog();
        fragment.show(fragmentManager, dialogName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_product_more_information;
    }

    @Override
    protected int getIconImageResource() {
        // No icon: -1 here and a null image view below.
        return -1;
    }

    @Override
    protected ImageView getIconImageView() {
        return null;
    }
}
