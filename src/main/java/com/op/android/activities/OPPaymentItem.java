/*
 * Shows one payment-selection row, with a card's name and icon over a background that changes when
 * pressed. The constructor inflates the row layout, stores the colours and text style, and calls
 * setData. The adapter calls setData again for recycled rows to apply the text style, content and
 * background states. getCard returns the last card set, which the activity reads on click.
 */
package com.op.android.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.op.android.card.OPCardListItem;
import com.op.android.utils.OPTextStyle;
import com.op.android.utils.OPUtils;

class OPPaymentItem extends RelativeLayout {
    private ImageView cardIcon;
    private OPFontTextView cardName;
    private OPCardListItem card;
    private Context mContext;
    private int selectedCellColor;
    private OPTextStyle textStyle;
    private int evenCellColor;
    private int oddCellColor;


    /**
     * The colours and text style are fixed here; later setData calls change only the card and the
     * odd or even choice.
     */
    public OPPaymentItem(Context context, OPCardListItem card, boolean isOdd, int oddCellColor, int evenCellColor, int selectedCellColor, OPTextStyle textStyle) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(OPUtils.getResId(context, OPUtils.resTypes.LAYOUT, "payment_item"), this);
        cardName = (OPFontTextView) findViewById(OPUtils.getResId(context, OPUtils.resTypes.ID, "card_name"));
        cardIcon = (ImageView) findViewById(OPUtils.getResId(context, OPUtils.resTypes.ID, "card_icon"));
        this.oddCellColor = oddCellColor;
        this.evenCellColor = evenCellColor;
        this.selectedCellColor = selectedCellColor;
        this.textStyle = textStyle;
        setData(card, isOdd);
    }

    @SuppressWarnings("deprecation")
    public void setData(OPCardListItem card, boolean isOdd) {
        this.card = card;
        // Without a text style, the text keeps the settings from the row layout.
        if (textStyle != null) {
            cardName.setTextColor(textStyle.getColor());
            cardName.setTextSize(textStyle.getTextSize());
            if (textStyle.isShadow())
                cardName.setShadowLayer(1.0f, textStyle.getDx_shadow(), textStyle.getDy_shadow(), Color.BLACK);
            // Bold and italic combine into BOLD_ITALIC; when neither flag is set, the typeface
            // style is left as the layout defines it.
            if (textStyle.isBold() && textStyle.isItalic())
                cardName.setTypeface(null, Typeface.BOLD_ITALIC);
            else if (textStyle.isBold())
                cardName.setTypeface(null, Typeface.BOLD);
            else if (textStyle.isItalic())
                cardName.setTypeface(null, Typeface.ITALIC);
            // A non-empty typeface name is applied after the style flags.
            if (!TextUtils.isEmpty(textStyle.getTypeface()))
                cardName.setTypeface(textStyle.getTypeface());
        }
        cardName.setText(card.getName(mContext));
        cardIcon.setImageDrawable(card.getIcon(mContext));
        // The pressed state is added before the empty default state, because StateListDrawable
        // uses the first matching state set and an empty set matches everything.
        StateListDrawable states = new StateListDrawable();
        // The pressed colour is selectedCellColor when non-zero; otherwise it is the "odd" or
        // "two" resource colour for this row.
        if (selectedCellColor != 0)
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(selectedCellColor));
        else if (isOdd)
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(OPUtils.getResId(mContext, OPUtils.resTypes.COLOR, "odd"))));
        else
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(OPUtils.getResId(mContext, OPUtils.resTypes.COLOR, "two"))));
        // Example: an odd row with oddCellColor 0 uses the "odd" resource colour, while an even
        // row with a non-zero evenCellColor uses that value.
        if (isOdd && oddCellColor != 0)
            states.addState(new int[]{}, new ColorDrawable(oddCellColor));
        else if (isOdd)
            states.addState(new int[]{}, new ColorDrawable(getResources().getColor(OPUtils.getResId(mContext, OPUtils.resTypes.COLOR, "odd"))));
        else if (evenCellColor != 0)
            states.addState(new int[]{}, new ColorDrawable(evenCellColor));
        else
            states.addState(new int[]{}, new ColorDrawable(getResources().getColor(OPUtils.getResId(mContext, OPUtils.resTypes.COLOR, "two"))));
        // A fresh drawable is built on each call, so a recycled row takes the colours of its new
        // position.
        this.setBackgroundDrawable(states);
    }

    public OPCardListItem getCard() {
        return card;
    }
}
