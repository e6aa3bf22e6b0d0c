/*
 * Supplies the payment-selection rows, keeping only the visible entries of the given list and
 * building each row as an OPPaymentItem. Row colours alternate by position, and recycled rows are
 * refreshed through setData.
 */
package com.op.android.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.op.android.card.OPCardListItem;
import com.op.android.utils.OPTextStyle;

import java.util.ArrayList;
import java.util.List;

class OPPaymentAdapter extends ArrayAdapter<OPCardListItem> {

    private ArrayList<OPCardListItem> paymentList = new ArrayList<OPCardListItem>();
    private OPTextStyle textStyle;
    private int selectedCellColor;
    private int oddCellColor;
    private int evenCellColor;
    private Context context;


    public OPPaymentAdapter(Context context, int textViewResourceId, List<OPCardListItem> objects,
                            int oddCellColor, int evenCellColor, int selectedCellColor, OPTextStyle textStyle) {
        // The superclass receives no objects; getCount and getView are overridden to read the
        // filtered private list instead.
        super(context, textViewResourceId);
        for (OPCardListItem opCardItem : objects)
            if (opCardItem.isVisible())
                paymentList.add(opCardItem);
        this.context = context;
        this.oddCellColor = oddCellColor;
        this.evenCellColor = evenCellColor;
        this.selectedCellColor = selectedCellColor;
        this.textStyle = textStyle;
    }

    @Override
    public int getCount() {
        return paymentList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null)
            v = new OPPaymentItem(context, paymentList.get(position), position % 2 == 0, oddCellColor, evenCellColor, selectedCellColor, textStyle);
        // A new row is filled twice, once in its constructor and again here, while a recycled row
        // is filled only here.
        OPCardListItem paymntItem = paymentList.get(position);
        if (paymntItem != null)
            ((OPPaymentItem) v).setData(paymntItem, position % 2 == 0);
        return v;
    }
}
