/*
 * Shows one order's details, fetched by id from the web service on each resume. onCreateView
 * inflates the layout, binds its views and reads the order id from the fragment arguments.
 * onResume registers on the Otto bus, shows a loader and requests the order. The result arrives as
 * an OrderInfoLoadedEvent, or as a GetPreviousOrderEvent that is wrapped into one, and
 * onOrderInfoLoaded hides the loader and fills the text views and the item list. onPause
 * unregisters, so results posted while the fragment is paused are not delivered to it.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ws.GetPreviousOrderEvent;
import com.garvivex.zoomdle.event.ws.OrderInfoLoadedEvent;
import com.garvivex.zoomdle.ui.adapters.OrderHistoryAdapter;
import com.garvivex.zoomdle.ui.adapters.ProductAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.OrderInfoBean;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class OrderInfoFragment extends ZoomdleFragment {

    static final String TAG = OrderInfoFragment.class.getSimpleName();
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * Bundle key for the order id. The value is read back with a String cast, so a non-String
     * value fails with a ClassCastException in onCreateView.
     */
    public static final String EXTRA_ORDER_ID = "orderId";

    @Bind(R.id.order_date)
    TextView mOrderDate;
    @Bind(R.id.order_status)
    TextView mOrderStatus;
    @Bind(R.id.order_nb_products)
    TextView mOrderNbProducts;
    @Bind(R.id.order_articles_price)
    TextView mOrderArticlesPrice;
    @Bind(R.id.order_info_totalht)
    TextView mOrderInfoTotalHT;
    @Bind(R.id.order_info_totaltva)
    TextView mOrderInfoTotalTVA;
    @Bind(R.id.order_info_delivery)
    TextView mOrderInfoDelivery;
    @Bind(R.id.order_info_tot)
    TextView mOrderInfoTot;
    @Bind(R.id.order_info_delivery_name)
    TextView mOrderInfoDeliveryName;
    @Bind(R.id.order_info_delivery_adress)
    TextView mOrderInfoDeliveryAdress;
    @Bind(R.id.order_info_delivery_city)
    TextView mOrderInfoDeliveryCity;
    @Bind(R.id.order_info_fact_name)
    TextView mOrderInfoFactName;
    @Bind(R.id.order_info_fact_adress)
    TextView mOrderInfoFactAdress;
    @Bind(R.id.order_info_fact_city)
    TextView mOrderInfoFactCity;
    @Bind(R.id.order_items)
    ListView mOrderItems;

    /**
     * Set in onCreateView and read in onResume, so it is re-read from the arguments whenever the
     * view is recreated.
     */
    private String mOrderId;

    protected OrderHistoryAdapter mOrderHistoryAdapter;

    /**
     * The bundle is stored as the fragment arguments. It must be non-null and carry
     * EXTRA_ORDER_ID, because onCreateView dereferences getArguments() directly.
     */
    public static OrderInfoFragment newInstance(Bundle args) {
        OrderInfoFragment fragment = new OrderInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_info, container, false);

        // Binding happens before the bus registration in onResume, so the fields are already set
        // when any order event reaches onOrderInfoLoaded.
        ButterKnife.bind(this, view);

        mOrderId = (String) getArguments().get(EXTRA_ORDER_ID);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the request lets the result event reach this fragment, since the bus
        // only delivers to registered subscribers.
        BusUtils.bus.register(this);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("order_increment_id", mOrderId);
        // The loader stays visible until onOrderInfoLoaded, which hides it on both the error path
        // and the success path.
        showLoader();
        // The order is fetched again on every resume, not cached, so returning to the screen
        // reloads it.
        WsCallManager.getInstance().callGetOrder(getActivity(), mOrderId);
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause pairs with the registration in onResume, so each
        // registration is matched by exactly one unregistration.
        BusUtils.bus.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onGetPreviousOrderEvent(GetPreviousOrderEvent event) {
        // Wraps the other event type so that both event types go through the same display code.
        onOrderInfoLoaded(new OrderInfoLoadedEvent(event));
    }

    @Subscribe
    public void onOrderInfoLoaded(OrderInfoLoadedEvent event) {
        // Hidden first, so the loader disappears even when the event carries an error or filling
        // the views throws.
        hideLoader();

        if (event.isError()) {
            super.manageEventError(event);
        } else {
            OrderInfoBean bean = event.getMessage();

            // Any failure is logged and swallowed: a bad date, a non-numeric amount, or a missing
            // address. Views set before the failure keep their new text, and later ones keep
            // whatever they showed before.
            try {
                // Parses year-month-day hours:minutes:seconds from created_at and reformats it as
                // day-month-two-digit-year, dropping the time.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yy");
                String date = outputFormat.format(inputFormat.parse(bean.response.created_at));
                // Keeps at most two decimals and drops trailing zeros: 12.5 shows as "12.5", 12.0
                // as "12" and 3.456 as "3.46".
                DecimalFormat df = new DecimalFormat("#.##");
                DecimalFormat dfInt = new DecimalFormat("#");

                mOrderDate.setText(getResources().getString(R.string.order_info_order) + " " + date);
                mOrderStatus.setText(bean.response.status);
                // The quantity string is parsed as a float and shown without decimals, so "2.0000"
                // becomes "2". An "s" is appended to the word only when the quantity is greater
                // than 1, so 1 stays singular.
                mOrderNbProducts.setText(dfInt.format(Float.parseFloat(bean.response.total_qty_ordered)) + " " +
                        getResources().getString(R.string.order_info_articles) +
                        (Float.parseFloat(bean.response.total_qty_ordered) > 1 ? "s" : ""));
                // The euro sign is appended directly after the number, with no space.
                mOrderArticlesPrice.setText(df.format(Float.parseFloat(bean.response.subtotal_incl_tax)) + "\u20AC");
                mOrderInfoTotalHT.setText(df.format(Float.parseFloat(bean.response.subtotal)) + "\u20AC");
                mOrderInfoTotalTVA.setText(df.format(Float.parseFloat(bean.response.tax_amount)) + "\u20AC");
                mOrderInfoDelivery.setText(df.format(Float.parseFloat(bean.response.shipping_incl_tax)) + "\u20AC");
                mOrderInfoTot.setText(df.format(Float.parseFloat(bean.response.grand_total)) + "\u20AC");
                mOrderInfoDeliveryAdress.setText(bean.response.shipping_address.street);
                mOrderInfoDeliveryName.setText(bean.response.shipping_address.firstname + " " + bean.response.shipping_address.lastname);
                mOrderInfoDeliveryCity.setText(bean.response.shipping_address.postcode + " " + bean.response.shipping_address.city);
                mOrderInfoFactAdress.setText(bean.response.billing_address.street);
                mOrderInfoFactName.setText(bean.response.billing_address.firstname + " " + bean.response.billing_address.lastname);
                mOrderInfoFactCity.setText(bean.response.billing_address.postcode + " " + bean.response.billing_address.city);

                // One row per order item, each using the item_order_info layout.
                ProductAdapter adp = new ProductAdapter(getActivity(), R.layout.item_order_info, bean.response.items);
                mOrderItems.setAdapter(adp);
            } catch (Exception e) {
                Log.e(TAG, "Error loading order info : ", e);

            }
        }
    }

}
