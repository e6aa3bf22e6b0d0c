/*
 * Lists the lines of an order, one row per OrderInfoItems element. Each call to getView inflates a
 * fresh row and fills it with the item's name, optional attribute text, quantity and price. The
 * quantity and the price arrive as strings, are parsed as floats and are reformatted for display.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.ws.bean.OrderInfoBean;

import java.text.DecimalFormat;

public class ProductAdapter extends ArrayAdapter<OrderInfoBean.Response.OrderInfoItems> {

    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    static final String TAG = ProductAdapter.class.getSimpleName();

    private LayoutInflater mInflater;

    public ProductAdapter(Context context, int textViewResourceId,
                          OrderInfoBean.Response.OrderInfoItems[] orderInfo) {
        super(context, textViewResourceId, orderInfo);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not reused.
        View view = mInflater.inflate(R.layout.item_order_info, parent, false);

        TextView productName;
        TextView productAttribute;
        TextView productQuantity;
        TextView productPrice;

        OrderInfoBean.Response.OrderInfoItems p = getItem(position);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // "#" prints the quantity with no decimals, so the string "2.0000" shows as "2".
        DecimalFormat inte = new DecimalFormat("#");

        if (p != null){
            productName = (TextView) view.findViewById(R.id.product_name);
            productName.setText(p.name);

            String additionalData = p.additional_data;
            // The attribute view is filled only when the text is not the literal string "null".
            // Otherwise it keeps the layout's default.
            if(additionalData.compareTo("null") != 0){
                productAttribute = (TextView) view.findViewById(R.id.product_attribute);
                productAttribute.setText(additionalData);
            }

            productQuantity = (TextView) view.findViewById(R.id.product_quantity);
            // A quantity string that is not a number throws NumberFormatException here.
            productQuantity.setText(inte.format(Float.parseFloat(p.qty_ordered)));

            productPrice = (TextView) view.findViewById(R.id.product_price);
            // "#.##" keeps at most two decimals and drops trailing zeros, so "19.9000" becomes
            // "19.9". The euro sign is then appended, giving "19.9€".
            String productDisplayPrice = decimalFormat.format(Float.parseFloat(p.price_incl_tax));
            productDisplayPrice = productDisplayPrice + "\u20ac";
            productPrice.setText(productDisplayPrice);
        }

        return view;
    }
}
