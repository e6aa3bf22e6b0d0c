/*
 * Binds the payment-card row holder's views by id. The number, expiry, image and owner views are
 * required, while the card container, trash and check views may be missing and stay null. When a
 * trash view exists, bind also attaches its click handler.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class PaymentCardCursorAdapter$CardViewHolder$$ViewBinder<T extends PaymentCardCursorAdapter.CardViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Required lookups fail with the quoted field name when the id is absent from the row.
        view = finder.findRequiredView(source, R.id.card_number, "field 'cardNumber'");
        target.cardNumber = finder.castView(view, R.id.card_number, "field 'cardNumber'");
        view = finder.findRequiredView(source, R.id.item_card_expiry_date, "field 'cardExpiryDate'");
        target.cardExpiryDate = finder.castView(view, R.id.item_card_expiry_date, "field 'cardExpiryDate'");
        view = finder.findRequiredView(source, R.id.card_image, "field 'cardImage'");
        target.cardImage = finder.castView(view, R.id.card_image, "field 'cardImage'");
        view = finder.findRequiredView(source, R.id.cart_payement_card_owner, "field 'cardName'");
        target.cardName = finder.castView(view, R.id.cart_payement_card_owner, "field 'cardName'");
        // With findOptionalView a missing id gives null, and castView passes that null into the
        // field.
        view = finder.findOptionalView(source, R.id.card_view, null);
        target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
        view = finder.findOptionalView(source, R.id.card_trash, null);
        target.cardTrash = finder.castView(view, R.id.card_trash, "field 'cardTrash'");
        // The listener is attached only when the trash view exists. DebouncingOnClickListener
        // ignores a click that arrives before the previous one has been handled.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // Calls the holder's onClickCardTrash, which forwards to the adapter with the
                    // holder's current id.
                    target.onClickCardTrash();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.card_check, null);
        target.cardCheck = finder.castView(view, R.id.card_check, "field 'cardCheck'");
    }

    @Override
    public void unbind(T target) {
        // Nulls all seven view fields. The listener set on the trash view in bind is left in
        // place.
        target.cardNumber = null;
        target.cardExpiryDate = null;
        target.cardImage = null;
        target.cardName = null;
        target.cardView = null;
        target.cardTrash = null;
        target.cardCheck = null;
    }
}
