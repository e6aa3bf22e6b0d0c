/*
 * Runs a card payment against the Ogone direct-order service off the main thread and posts the
 * outcome as a PaymentRealizedOnTierEvent on the shared bus. The caller creates the task with an
 * order id and must call setOrderData before execute. doInBackground then calls newOrder, which
 * signs the request with getDataSHA1Signed, sends it through WsOgoneCallManager and parses the XML
 * reply down to its ncresponse element. fillPaymentBean copies that element's attributes into a
 * PaymentRealizeBean. Failures in sending or parsing set the event's error flag instead of
 * throwing.
 */
package com.garvivex.zoomdle.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ws.PaymentRealizedOnTierEvent;
import com.garvivex.zoomdle.handler.WSPay;
import com.garvivex.zoomdle.utils.AdditionalKeyStoresSSLSocketFactory;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsOgoneCallManager;
import com.garvivex.zoomdle.ws.bean.PaymentRealizeBean;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The task takes no inputs and reports no progress. The event returned from doInBackground is what
 * onPostExecute publishes.
 */
public class OgonePaymentTask extends AsyncTask<Void, Void, PaymentRealizedOnTierEvent> {

    static final String TAG = OgonePaymentTask.class.getSimpleName();
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    /**
     * Keys of the ContentValues given to setOrderData. newOrder reads order_total and the four
     * card fields.
     */
    public static final String TAG_PAYMENT_RESPONSE = "payment_response";
    public static final String TAG_ORDER_TOTAL = "order_total";

    public static final String TAG_CARD_HOLDER = "card_holder";
    public static final String TAG_CARD_NUMBER = "card_number";
    public static final String TAG_CARD_EXPIRATION_DATE = "card_expiration_date";
    public static final String TAG_CARD_CVC = "card_cvc";
    public static final String TAG_ALIAS = "alias";
    public static final String TAG_HAS_BEEN_EDITED = "has_been_edited";

    /**
     * Element and attribute names read from the XML reply.
     */
    public static final String TAG_NCRESPONSE = "ncresponse";
    public static final String TAG_ATTRIBUTE_ORDER_ID = "orderID";
    public static final String TAG_ATTRIBUTE_STATUS = "STATUS";
    public static final String TAG_ATTRIBUTE_PAY_ID = "PAYID";
    public static final String TAG_ATTRIBUTE_NC_ERROR = "NCERROR";
    public static final String TAG_ATTRIBUTE_NC_ERROR_PLUS = "NCERRORPLUS";

    /**
     * Request field names, also used as the signed keys. Their sorted order fixes the order of the
     * signing string.
     */
    protected static final String PARAMETER_PSPID = "PSPID";
    protected static final String PARAMETER_USERID = "USERID";
    protected static final String PARAMETER_PSWD = "PSWD";
    protected static final String PARAMETER_CURRENCY = "CURRENCY";
    protected static final String PARAMETER_AMOUNT = "AMOUNT";
    protected static final String PARAMETER_ORDERID = "ORDERID";
    protected static final String PARAMETER_CN = "CN";
    protected static final String PARAMETER_CARDNO = "CARDNO";
    protected static final String PARAMETER_ED = "ED";
    protected static final String PARAMETER_CVC = "CVC";
    protected static final String PARAMETER_ALIAS = "ALIAS";
    protected static final String PARAMETER_SHASIGN = "SHASIGN";

    protected static final String WEBSERVICES_OGONE_ORDER_DIRECT = ZoomdleApplication.WEBSERVICES_OGONE_ORDER_DIRECT;

    private static final String TAG_RESPONSE = "response";
    private static final String TAG_CUSTOMER_ID = "customer_id";

    /**
     * Holds the total and the card details. It stays null until setOrderData is called.
     */
    private ContentValues mOrderData;
    private Context mContext;

    private String _ogoneAlias;
    /**
     * The shop's order id. It is the base of the suffixed id sent to Ogone and is also the id
     * stored in the result bean.
     */
    private String mOrderId;

    public OgonePaymentTask(Context context, String orderId) {
        mContext = context;
        mOrderId = orderId;
    }

    /**
     * Must be called before execute. If it is not, newOrder fails on its first read and the event
     * comes back as an error.
     */
    public void setOrderData(ContentValues orderData) {
        mOrderData = orderData;
    }

    /**
     * Loads a BKS key store bundled as a raw resource and wraps it in
     * AdditionalKeyStoresSSLSocketFactory. The stream is closed in finally even if load throws.
     * Any failure is rethrown as an unchecked RuntimeException.
     */
    protected SSLSocketFactory createAdditionalCertsSSLSocketFactory()
    {
        try
        {
            final KeyStore ks = KeyStore.getInstance("BKS");

            // the bks file bundled as a raw resource
            final InputStream in = mContext.getResources().openRawResource(R.raw.mystore);
            try
            {
                // the keystore password is stored in strings.xml
                ks.load(in, mContext.getString(R.string.my_store_password).toCharArray());
            }
            finally
            {
                in.close();
            }

            return new AdditionalKeyStoresSSLSocketFactory(ks);

        }
        catch( Exception e )
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first; the loop runs twice per
     * byte because two_halfs counts 0 and then 1. For example, 0x3C gives "3c". For -1, the mask
     * keeps only four bits after the shift, so it gives "ff".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Appends KEY=value plus the passphrase for every entry in ascending key order, then hashes
     * the result with SHA-1. It returns 40 hex characters, or null if hashing throws.
     */
    protected String getDataSHA1Signed(Map<String, String> datas) {
        String rawDatas = "";

        Set <String> mapKeySet = datas.keySet();
        // TreeSet sorts the keys lexicographically, for example AMOUNT, CARDNO, CN, CURRENCY, CVC,
        // ED, ORDERID, PSPID, PSWD, USERID. This makes the HashMap's iteration order irrelevant.
        TreeSet<String> sortedKeys = new TreeSet<String>(mapKeySet);

        for (String key : sortedKeys) {
            rawDatas += key + "=" + datas.get(key) + ZoomdleApplication.OGONE_PASSPHRASE;
        }

        if (DEBUG_MODE) Log.i(TAG, "OgonePaymentTask: getDataSHA1Signed: raw data built for keys: " + sortedKeys);

        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Using the string length as the byte count works because ISO-8859-1 encodes each char
            // as exactly one byte.
            md.update(rawDatas.getBytes("iso-8859-1"), 0, rawDatas.length());
            byte[] sha1hash = md.digest();

            s = convertToHex(sha1hash);

            if (DEBUG_MODE) Log.i(TAG, "OgonePaymentTask: getDataSHA1Signed: raw data sha 1 encoded: " + s);

        } catch (Exception e) {
            if (DEBUG_MODE) Log.e(TAG, "OgonePaymentTask: getDataSHA1Signed: errors occured ", e);
        }

        return s;
    }

    protected Element newOrder(String orderId, PaymentRealizedOnTierEvent event) {
        if (DEBUG_MODE) Log.i(TAG, "OgonePaymentTask: newOrder: starting");

        Element element;

        try {
            String pspId = ZoomdleApplication.OGONE_PSP_ID;
            String userId = ZoomdleApplication.OGONE_USER_ID;
            String password = ZoomdleApplication.OGONE_PASSWORD;
            String orderCurrency = "EUR";
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            String orderAmount = mOrderData.getAsString(TAG_ORDER_TOTAL);
            // Converts the total to cents: "12.5" becomes 1250.0, which formats as "1250". A
            // missing or non-numeric total throws and ends in the catch below.
            orderAmount = String.valueOf(decimalFormat.format(Float.valueOf(orderAmount) * 100));

            // Unique order id
            Long ts = System.currentTimeMillis()/1000;
            String tsString = ts.toString();
            // The seconds suffix makes repeated attempts for one order differ across seconds. For
            // example, order "100" at 1234 s gives "100O1234".
            String ogoneOrderId = orderId + "O" + tsString;

            // Credit card details
            String cardHolder = mOrderData.getAsString(TAG_CARD_HOLDER);
            String cardNo = mOrderData.getAsString(TAG_CARD_NUMBER);
            String cardED = mOrderData.getAsString(TAG_CARD_EXPIRATION_DATE);
            String cardCVC = mOrderData.getAsString(TAG_CARD_CVC);

            // SHA-1-Signature generation
            Map<String, String> datas = new HashMap<>();

            datas.put(PARAMETER_PSPID, pspId);
            datas.put(PARAMETER_USERID, userId);
            datas.put(PARAMETER_PSWD, password);
            datas.put(PARAMETER_CURRENCY, orderCurrency);
            datas.put(PARAMETER_AMOUNT, orderAmount);
            datas.put(PARAMETER_ORDERID, ogoneOrderId);
            datas.put(PARAMETER_CN, cardHolder);
            datas.put(PARAMETER_CARDNO, cardNo);
            datas.put(PARAMETER_ED, cardED);
            datas.put(PARAMETER_CVC, cardCVC);

            // Covers exactly the ten values sent below, so any field added to the request must
            // also be added to this map.
            String shasign = getDataSHA1Signed(datas);

            Response response = WsOgoneCallManager.getInstance(mContext).callSendOgoneOrder(pspId, userId, password,
                    orderCurrency, orderAmount, ogoneOrderId, cardHolder, cardNo, cardED, cardCVC, shasign);
            // Expects the body to be a TypedByteArray. Any other body type throws
            // ClassCastException and lands in the catch.
            String responseString = new String(((TypedByteArray)response.getBody()).getBytes());
            element = parseOgoneServerResponse(responseString);
        }
        catch (Exception e) {
            // The error message is set only here. When parsing returns null without throwing,
            // doInBackground sets the flag but no message.
            event.setError(true);
            event.setMessageError(mContext.getString(R.string.payment_error));
            element = null;
        }
        return element;
    }

    protected Element parseOgoneServerResponse(String inputString) {
        Element element = null;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // never resolve external entities from the server response
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // The empty source makes every external entity expand to nothing.
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = builder.parse(new InputSource(new ByteArrayInputStream(inputString.getBytes("utf-8"))));

            NodeList ncresponseList = document.getElementsByTagName(TAG_NCRESPONSE);
            // Only the first ncresponse element is used. If there is none, or if parsing fails
            // (the failure is swallowed below), the result is null.
            element = (ncresponseList.getLength() > 0) ? (Element)ncresponseList.item(0) : null;
        } catch (Exception e) {}

        return element;
    }

    @Override
    protected PaymentRealizedOnTierEvent doInBackground(Void... params) {
        PaymentRealizedOnTierEvent event = new PaymentRealizedOnTierEvent();
        Element ogoneResponse = newOrder(mOrderId, event);
        // A null reply means sending or parsing failed, so the event is flagged as an error.
        if (ogoneResponse != null) {
            fillPaymentBean(ogoneResponse, event);
        }
        else {
            event.setError(true);
        }

        return event;
    }

    private void fillPaymentBean(Element ogoneResponse, PaymentRealizedOnTierEvent event) {
        PaymentRealizeBean bean = new PaymentRealizeBean();
        bean.kindOfPayment = WSPay.KindOfPayment.OGONE;

        if (ogoneResponse.hasAttribute(TAG_ATTRIBUTE_STATUS)) {
            String value = ogoneResponse.getAttribute(TAG_ATTRIBUTE_STATUS);
            // Only status "5" maps to 1, and any other value maps to 0. If STATUS is absent, the
            // bean keeps its default.
            if ("5".equals(value)) {
                bean.status = 1;
            }
            else {
                bean.status = 0;
            }
        }

        if (ogoneResponse.hasAttribute(TAG_ATTRIBUTE_PAY_ID)) {
            String value = ogoneResponse.getAttribute(TAG_ATTRIBUTE_PAY_ID);
            bean.paymentId = value;
        }

        if (ogoneResponse.hasAttribute(TAG_ATTRIBUTE_ORDER_ID)) {
            // The attribute only decides whether the id is copied. The id stored is mOrderId, not
            // the suffixed id sent to Ogone.
            bean.orderId = mOrderId;
        }

        if (ogoneResponse.hasAttribute(TAG_ATTRIBUTE_NC_ERROR_PLUS)) {
            String value = ogoneResponse.getAttribute(TAG_ATTRIBUTE_NC_ERROR_PLUS);
            bean.ncErrorPlus = value;
        }

        if (ogoneResponse.hasAttribute(TAG_ATTRIBUTE_NC_ERROR)) {
            String value = ogoneResponse.getAttribute(TAG_ATTRIBUTE_NC_ERROR);
            bean.ncError = value;
        }

        event.setMessage(bean);
    }

    @Override
    protected void onPostExecute(PaymentRealizedOnTierEvent result) {
        // Runs on the main thread, so subscribers receive every result there, errors included.
        BusUtils.bus.post(result);
    }
}
