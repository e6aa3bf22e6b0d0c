package com.op.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.op.android.activities.validation.StringLengthValidator;
import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;
import com.op.android.card.OPPayType;
import com.op.android.net.OP3DSecureResultWrapper;
import com.op.android.net.OPActionStatus;
import com.op.android.net.OPErrorAction;
import com.op.android.net.OPProgressTask;
import com.op.android.net.OPServerResponse;
import com.op.android.utils.OPTextStyle;
import com.op.android.utils.OPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that sends a request (OPProgressTask) and gets the gateway's answer: setResponse, or setError when
 * there was none. It checks its input fields and takes the answer of the 3-D Secure page it may start.
 */
public abstract class AbstractOPResponseActivity extends Activity {

    private final List<StringLengthValidator> mValidators = new ArrayList<StringLengthValidator>();
    private boolean mPaymentWithAlias;

    public abstract void setResponse(OPServerResponse response);

    public abstract void setError(OPServerResponse response);

    /** the charset the host asked the requests to be sent in (extra key_charset), or null */
    public String getCharset() {
        return getIntent().getStringExtra("key_charset");
    }

    protected void setCharset(Intent intent, String charset) {
        if (intent != null) {
            intent.putExtra("key_charset", charset);
        }
    }

    /** the mark of a field that is not valid; none by default */
    protected Drawable getImageInvalidInput() {
        return null;
    }

    protected void addValidator(EditText field, StringLengthValidator validator) {
        validator.markIfNotValid(field, getImageInvalidInput());
        field.addTextChangedListener(validator);
        mValidators.add(validator);
    }

    protected boolean validatorsOk() {
        for (StringLengthValidator validator : mValidators) {
            if (!validator.isValid()) {
                return false;
            }
        }
        return true;
    }

    /** Keeps whether the screen pays with a stored alias, before the request's type is set from the screen. */
    protected void savePaymentAliasState(OPPayData payData) {
        mPaymentWithAlias = payData.getPayType() == OPPayType.PaymentWithAlias;
    }

    protected boolean isPaymentWithAlias() {
        return mPaymentWithAlias;
    }

    /** A payment with an alias shows the stored card's data, to be confirmed or changed. */
    protected boolean usePayData() {
        return isPaymentWithAlias();
    }

    /** A new payment also saves the card as an alias when the customer ticks remember. */
    protected OPPayType getPaymentTypeForRequest(OPPayData payData, boolean remember) {
        if (payData.getPayType() == OPPayType.NewPayment || payData.getPayType() == OPPayType.NewPaymentWithSaveAlias) {
            return remember ? OPPayType.NewPaymentWithSaveAlias : OPPayType.NewPayment;
        }
        return payData.getPayType();
    }

    protected void setTextStyle(TextView view, OPTextStyle style) {
        view.setTextColor(style.getColor());
        view.setTextSize(style.getTextSize());
        if (style.isShadow()) {
            view.setShadowLayer(1.0f, style.getDx_shadow(), style.getDy_shadow(), Color.BLACK);
        }
        Typeface font = TextUtils.isEmpty(style.getTypeface()) ? null : OPFontTextView.readFont(this, style.getTypeface());
        view.setTypeface(font != null ? font : view.getTypeface(),
                (style.isBold() ? Typeface.BOLD : 0) | (style.isItalic() ? Typeface.ITALIC : 0));
    }

    /**
     * The 3-D Secure page (OPWebflowActivity), the one screen these start for a result: accepted, the order's state
     * is asked for; declined, failed or left, the request ends in WEB3D_CANCEL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OPPayData payData = (OPPayData) OPUtils.getParcelableFromIntent(getIntent(), "PAY_DATA");
        OP3DSecureResultWrapper result = (data == null) ? null
                : (OP3DSecureResultWrapper) data.getSerializableExtra("RESULT_3D_SEC");
        if (result != null && result.getResult() == OP3DSecureResultWrapper.OP3DSecureResult.ACCEPTED) {
            OPProgressTask check = new OPProgressTask(this, payData,
                    (OPCredentials) OPUtils.getParcelableFromIntent(getIntent(), "CREDENTIALS"), this);
            check.setPaymentCheck();
            check.execute();
        } else {
            OPServerResponse response = new OPServerResponse(OPActionStatus.FAILD, payData.getPayType());
            response.setErrorStatus(OPErrorAction.WEB3D_CANCEL);
            setResponse(response);
        }
    }
}
