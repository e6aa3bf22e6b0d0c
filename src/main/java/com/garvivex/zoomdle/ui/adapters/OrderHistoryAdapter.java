/*
 * Fills list rows of past orders, each showing an amount, an order number, a translated state and
 * a reformatted creation date. getView inflates a row only when no recycled view is offered and
 * keeps a ButterKnife-bound ViewHolder in the view's tag. setContent then reads the Order at the
 * row's position and writes each value into the holder's TextViews. The layout used for new rows
 * can be swapped with setLayoutId.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.ws.bean.ListOrderHistoryBeanV3;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OrderHistoryAdapter extends ArrayAdapter<ListOrderHistoryBeanV3.Order> {

    /*********
     * MEMBER
     *********/
    public class ViewHolder {
        @Bind(R.id.order_history_order_total)
        public TextView mOrderTotal;
        @Bind(R.id.order_history_order_date)
        public TextView mOrderDate;
        @Bind(R.id.order_history_order_number)
        public TextView mOrderId;
        @Bind(R.id.order_history_order_status)
        public TextView mOrderStatus;

        /**
         * ButterKnife.bind fills the four annotated TextViews from the row view, so the holder is
         * ready before setContent uses it.
         */
        public ViewHolder(View source) {
            ButterKnife.bind(this, source);
        }
    }

    private static final int DEFAULT_LAYOUT = R.layout.item_order_history_v3;
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    private static final String TAG = OrderHistoryAdapter.class.getSimpleName();

    /**
     * Keys are lowercase states as sent in Order.state, and several keys share one string: both
     * pending forms show the pending text, and "new" shows the processing text. A state missing
     * from the map is shown as received.
     */
    private static final Map<String, Integer> orderTranslationMap = new HashMap<String, Integer>() {{ //Pas besoin de visibility public
        put("pending", R.string.order_state_pending);
        put("pending_payment", R.string.order_state_pending);
        put("processing", R.string.order_state_processing);
        put("complete", R.string.order_state_complete);
        put("closed", R.string.order_state_closed);
        put("canceled", R.string.order_state_canceled);
        put("holded", R.string.order_state_holded);
        put("izberg_order", R.string.order_state_iceberg_order);
        put("iceberg_order", R.string.order_state_iceberg_order);
        put("new", R.string.order_state_processing);
    }};

    /**
     * Only rows inflated after setLayoutId change; recycled rows keep the layout they were built
     * with.
     */
    private int mLayoutId = DEFAULT_LAYOUT;

    /****************
     * INITIALISATION
     ****************/
    public OrderHistoryAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        View viewToReturn = convertView;
        ViewHolder holder;

        // Manage view recycling
        if (viewToReturn == null) {
            // attachToRoot is false because the list itself adds the returned view to the parent.
            viewToReturn = LayoutInflater.from(ctx).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(viewToReturn);
            viewToReturn.setTag(holder);
        } else {
            // A recycled view always comes from this method, so its tag holds the holder made when
            // it was inflated.
            holder = (ViewHolder) viewToReturn.getTag();
        }

        setContent(holder, position, ctx);
        return viewToReturn;
    }

    @SuppressLint("SimpleDateFormat")
    private void setContent(ViewHolder holder, int position, Context ctx) {
        // Order amount
        ListOrderHistoryBeanV3.Order item = getItem(position);
        // amount must be a numeric string, since Float.valueOf throws on anything else.
        final String orderTotal = item.amount;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // "#.##" drops trailing zeros and keeps at most two decimals, so "10.0" becomes "10 €" and
        // "12.5" becomes "12.5 €". The separator follows the default locale.
        holder.mOrderTotal.setText(decimalFormat.format(Float.valueOf(orderTotal)) + " \u20ac");

        // Order reference
        final String orderId = item.order_id;
        holder.mOrderId.setText(orderId);
        holder.mOrderId.setTag(orderId);

        // Order status
        String orderStatus = item.state;
        String translatedOrderStatus;
        // Locale.ROOT lowercasing lets "Pending" match the "pending" key whatever the device
        // language is.
        if (orderStatus != null) {
            orderStatus = orderStatus.toLowerCase(Locale.ROOT);
        }
        Integer stringId = orderTranslationMap.get(orderStatus);
        // A null state looks up null, finds no entry, and passes null on as the text.
        if (stringId == null) {
            translatedOrderStatus = orderStatus;
        } else {
            translatedOrderStatus = ctx.getResources().getString(stringId);
        }
        holder.mOrderStatus.setText(translatedOrderStatus);

        // Order date
        String orderDate = item.creation_date;
        // Converts a year-month-day string with a four-digit year into day-month with a two-digit
        // year.
        SimpleDateFormat dateFormatInput = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");

        // When parsing fails, the date view is not written.
        try {
            String date = dateFormat.format(dateFormatInput.parse(orderDate));
            holder.mOrderDate.setText(date);
        } catch (ParseException e) {
            e.getMessage();
        }
    }

    /**
     * Call before rows are created for the new layout to apply everywhere.
     */
    public void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }
}
