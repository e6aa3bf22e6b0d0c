/*
 * Connects an OrderInfoFragment to the views of its inflated layout and later releases them.
 * ButterKnife calls bind with a Finder and a source, here the view the fragment passes to
 * ButterKnife.bind in onCreateView. Each id is looked up and the found view is cast into one of
 * fifteen package-private fields. The fragment's order handler writes into these fields. unbind
 * clears all fifteen so the fragment no longer holds views after they are gone.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;

/**
 * The bound type T may be OrderInfoFragment or a subclass. The fields are written directly, so
 * they must not be private, and this class must stay in the fragment's package.
 */
public class OrderInfoFragment$$ViewBinder<T extends com.garvivex.zoomdle.ui.fragments.OrderInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the layout. The quoted
    // description names the field in that error message, so a layout without order_date cannot be
    // bound at all.
    view = finder.findRequiredView(source, R.id.order_date, "field 'mOrderDate'");
    // The target class of the cast is inferred from the field being assigned, which is a TextView
    // here. A view of an incompatible class fails at this point with a message naming the field.
    target.mOrderDate = finder.castView(view, R.id.order_date, "field 'mOrderDate'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.order_nb_products, "field 'mOrderNbProducts'");
    target.mOrderNbProducts = finder.castView(view, R.id.order_nb_products, "field 'mOrderNbProducts'");
    view = finder.findRequiredView(source, R.id.order_articles_price, "field 'mOrderArticlesPrice'");
    target.mOrderArticlesPrice = finder.castView(view, R.id.order_articles_price, "field 'mOrderArticlesPrice'");
    view = finder.findRequiredView(source, R.id.order_info_totalht, "field 'mOrderInfoTotalHT'");
    target.mOrderInfoTotalHT = finder.castView(view, R.id.order_info_totalht, "field 'mOrderInfoTotalHT'");
    view = finder.findRequiredView(source, R.id.order_info_totaltva, "field 'mOrderInfoTotalTVA'");
    target.mOrderInfoTotalTVA = finder.castView(view, R.id.order_info_totaltva, "field 'mOrderInfoTotalTVA'");
    view = finder.findRequiredView(source, R.id.order_info_delivery, "field 'mOrderInfoDelivery'");
    target.mOrderInfoDelivery = finder.castView(view, R.id.order_info_delivery, "field 'mOrderInfoDelivery'");
    view = finder.findRequiredView(source, R.id.order_info_tot, "field 'mOrderInfoTot'");
    target.mOrderInfoTot = finder.castView(view, R.id.order_info_tot, "field 'mOrderInfoTot'");
    view = finder.findRequiredView(source, R.id.order_info_delivery_name, "field 'mOrderInfoDeliveryName'");
    target.mOrderInfoDeliveryName = finder.castView(view, R.id.order_info_delivery_name, "field 'mOrderInfoDeliveryName'");
    view = finder.findRequiredView(source, R.id.order_info_delivery_adress, "field 'mOrderInfoDeliveryAdress'");
    target.mOrderInfoDeliveryAdress = finder.castView(view, R.id.order_info_delivery_adress, "field 'mOrderInfoDeliveryAdress'");
    view = finder.findRequiredView(source, R.id.order_info_delivery_city, "field 'mOrderInfoDeliveryCity'");
    target.mOrderInfoDeliveryCity = finder.castView(view, R.id.order_info_delivery_city, "field 'mOrderInfoDeliveryCity'");
    view = finder.findRequiredView(source, R.id.order_info_fact_name, "field 'mOrderInfoFactName'");
    target.mOrderInfoFactName = finder.castView(view, R.id.order_info_fact_name, "field 'mOrderInfoFactName'");
    view = finder.findRequiredView(source, R.id.order_info_fact_adress, "field 'mOrderInfoFactAdress'");
    target.mOrderInfoFactAdress = finder.castView(view, R.id.order_info_fact_adress, "field 'mOrderInfoFactAdress'");
    view = finder.findRequiredView(source, R.id.order_info_fact_city, "field 'mOrderInfoFactCity'");
    target.mOrderInfoFactCity = finder.castView(view, R.id.order_info_fact_city, "field 'mOrderInfoFactCity'");
    // The only field that is not a TextView. It is a ListView that the fragment later fills
    // through a ProductAdapter.
    view = finder.findRequiredView(source, R.id.order_items, "field 'mOrderItems'");
    target.mOrderItems = finder.castView(view, R.id.order_items, "field 'mOrderItems'");
  }

  /**
   * Only nulls the fields. bind attaches no listeners in this binder, so nothing on the views
   * needs undoing, and the order of these assignments does not matter.
   */
  @Override public void unbind(T target) {
    target.mOrderDate = null;
    target.mOrderStatus = null;
    target.mOrderNbProducts = null;
    target.mOrderArticlesPrice = null;
    target.mOrderInfoTotalHT = null;
    target.mOrderInfoTotalTVA = null;
    target.mOrderInfoDelivery = null;
    target.mOrderInfoTot = null;
    target.mOrderInfoDeliveryName = null;
    target.mOrderInfoDeliveryAdress = null;
    target.mOrderInfoDeliveryCity = null;
    target.mOrderInfoFactName = null;
    target.mOrderInfoFactAdress = null;
    target.mOrderInfoFactCity = null;
    target.mOrderItems = null;
  }
}
