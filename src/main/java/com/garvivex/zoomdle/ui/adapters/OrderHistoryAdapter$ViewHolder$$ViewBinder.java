/*
 * Binds the four order-history row TextView fields of the holder to views found by id in the given
 * source, and clears those fields again on unbind.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

public class OrderHistoryAdapter$ViewHolder$$ViewBinder<T extends OrderHistoryAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // the source, and castView then casts the found view to the field's type.
        view = finder.findRequiredView(source, R.id.order_history_order_total, "field 'mOrderTotal'");
        target.mOrderTotal = finder.castView(view, R.id.order_history_order_total, "field 'mOrderTotal'");
        view = finder.findRequiredView(source, R.id.order_history_order_date, "field 'mOrderDate'");
        target.mOrderDate = finder.castView(view, R.id.order_history_order_date, "field 'mOrderDate'");
        view = finder.findRequiredView(source, R.id.order_history_order_number, "field 'mOrderId'");
        target.mOrderId = finder.castView(view, R.id.order_history_order_number, "field 'mOrderId'");
        view = finder.findRequiredView(source, R.id.order_history_order_status, "field 'mOrderStatus'");
        target.mOrderStatus = finder.castView(view, R.id.order_history_order_status, "field 'mOrderStatus'");
    }

    @Override
    public void unbind(T target) {
        // Unbind nulls every bound field, so the holder stops referencing the row's views.
        target.mOrderTotal = null;
        target.mOrderDate = null;
        target.mOrderId = null;
        target.mOrderStatus = null;
    }
}
