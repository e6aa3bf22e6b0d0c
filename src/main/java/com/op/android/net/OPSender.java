/*
 * Sends card payment, alias and payment-check requests to a server as form POSTs and turns each
 * reply into an OPServerResponse. sendRequest chooses an OPPrepareSendData builder by pay type and
 * by the card's payment type, posts the resulting fields through doRequest, then maps the returned
 * key/value map into a response in getResponse. sendPaymentCheck takes the same path against the
 * order-info service and builds its result in getResponsePaycheck. doRequest reads the reply body
 * as XML root attributes, as raw HTML for alias requests with the brand flag set, or, on the alias
 * gateway, as the query parameters of a redirect Location header. Instance fields carry state
 * between calls: the brand and card-number-changed flags, plus the redirect flag and result map
 * written during a request.
 */
package com.op.android.net;

import android.content.Context;
import android.util.Log;

import com.op.android.activities.OPActivity;
import com.op.android.card.OPBrand;
import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;
import com.op.android.card.OPPayType;
import com.op.android.utils.OPConstants;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * OPSender is intended to send the card details to the server and return resulting message from server.
 */
class OPSender {
	
	private static final String TAG = OPSender.class.getName();
	
	/**
	 * Chosen once when the class loads, from OPActivity.isProduction; later changes to that flag
	 * do not affect this value because the static initializer runs only once.
	 */
	private static String URL;
	/**
	 * Written by the redirect handler while execute runs; doRequest resets it to false before each
	 * request and skips reading the body when it ends up true.
	 */
	private boolean _isRedirect;
	/**
	 * Shared between doRequest and the redirect handler callback, so the map returned is whichever
	 * of the two wrote it last during the request.
	 */
	private HashMap<String, String> _result;
	/**
	 * Forwarded to the alias-payment builders; it keeps its value across requests until set again.
	 */
	private boolean _cardNumberChanged;
	/**
	 * Set by sendRequest from the card's brand and read later by getResponse and doRequest to
	 * treat alias replies as an HTML page.
	 */
	private boolean _paymethoIsPostFinance;
	
	static {
		if (OPActivity.isProduction) {
			URL = OPConstants.URL_PROD;
		} else {
			URL = OPConstants.URL_TEST;
		}
	}

	/**
	 * Must be called before sendRequest for a PaymentWithAlias request to use the new value, since
	 * getResultAliasPayment reads the field at send time.
	 */
	public void setCardNumberChanged(boolean cardnumChanged) {
		_cardNumberChanged = cardnumChanged;
	}
	/**
	 * Maps the server's key/value map to a response for the four handled pay types and returns
	 * null for any other. STATUS, NCERROR and NCSTATUS go through Integer.parseInt, so a missing
	 * or non-numeric value throws NumberFormatException.
	 */
	private OPServerResponse getResponse(HashMap<String, String> result, OPPayData payData, String charset) {
		OPServerResponse retval = null;
	
		switch (payData.getPayType()) {
			case NewPayment:
			case NewPaymentWithSaveAlias:
			case PaymentWithAlias: {
				
				// The same STATUS code can mean different outcomes, so the numeric status is
				// combined with the pay type to pick the action status.
				OPActionStatus actionStatus = OPActionStatus.getActionStatus(Integer.parseInt(result.get("STATUS")), payData.getPayType());
				
				retval = new OPServerResponse(actionStatus, payData.getPayType());
				retval.setNcErrorPlusId(result.get("NCERRORPLUS"));
				retval.setStatusId(Integer.parseInt(result.get("STATUS")));
				retval.setNcErrorId(Integer.parseInt(result.get("NCERROR")));
				retval.setNcStatusId(Integer.parseInt(result.get("NCSTATUS")));
				
				// Only OK and WEB_3D copy the order details; WEB_3D also copies HTML_ANSWER from
				// the reply.
				if (actionStatus==OPActionStatus.OK) {
					retval.setOrderId(result.get("ORDERID"));
					retval.setAmount(result.get("AMOUNT"));
					retval.setCurrency(result.get("CURRENCY"));
					retval.setPayId(result.get("PAYID"));
					retval.setAcceptance(result.get("ACCEPTANCE"));
					retval.setPm(result.get("PM"));
					retval.setBrand(OPBrand.toBrand(result.get("BRAND")));
					retval.setStatus(OPActionStatus.OK);
				} else if (actionStatus==OPActionStatus.WEB_3D) {
					retval.setOrderId(result.get("ORDERID"));
					retval.setAmount(result.get("AMOUNT"));
					retval.setCurrency(result.get("CURRENCY"));
					retval.setPayId(result.get("PAYID"));
					retval.setAcceptance(result.get("ACCEPTANCE"));
					retval.setPm(result.get("PM"));
					retval.setBrand(OPBrand.toBrand(result.get("BRAND")));
					retval.setHtmlAnswer(result.get("HTML_ANSWER"));
					retval.setStatus(OPActionStatus.WEB_3D);
				} else {
					retval.setErrorStatus(OPErrorAction.getErrorAction(Integer.parseInt(result.get("STATUS"))));
				}
			} break;
				
			case NewAlias: {
				// With the flag set, the alias reply was read by parseHTML and holds only
				// HTML_ANSWER with no STATUS, so the response gets a fixed WEB_AUTH status and the
				// page.
				if (_paymethoIsPostFinance) {
					retval = new OPServerResponse(OPActionStatus.WEB_AUTH, payData.getPayType());
					retval.setHtmlAnswer(result.get("HTML_ANSWER"));
				} else {
					OPActionStatus actionStatus = OPActionStatus.getActionStatus(Integer.parseInt(result.get("STATUS")), payData.getPayType());
					
					retval = new OPServerResponse(actionStatus, payData.getPayType());
					retval.setStatusId(Integer.parseInt(result.get("STATUS")));
					retval.setNcErrorCardNo(Integer.parseInt(result.get("NCERRORCARDNO")));
					retval.setNcErrorId(Integer.parseInt(result.get("NCERROR")));
					retval.setNcErrorCn(Integer.parseInt(result.get("NCERRORCN")));
					retval.setNcErrorCvc(Integer.parseInt(result.get("NCERRORCVC")));
					
					if (actionStatus==OPActionStatus.OK) {
						retval.setAlias(result.get("ALIAS"));
						retval.setBrand(OPBrand.toBrand(result.get("BRAND")));
						// The gateway returns card number and holder name URL-encoded; they are
						// decoded with the request charset, falling back to iso-8859-1 in
						// urlDecode when it is null.
						retval.setMaskedCard(urlDecode(result.get("CARDNO"), charset));
						retval.setCardHolder(urlDecode(result.get("CN"), charset));
						retval.setExpireDate(result.get("ED"));
					} else {
						retval.setErrorStatus(OPErrorAction.getErrorAction(Integer.parseInt(result.get("STATUS"))));
					}
				}
			} break;
			default: {
				Log.e(TAG, "getResponse unknown getActionType:" + payData.getPayType());
			} break;
		}
	
		return retval;
	}
	
	/**
	 * Unlike getResponse, copies every order field whatever the status and always sets an error
	 * action from STATUS. Missing STATUS, NCERROR or NCSTATUS also throws NumberFormatException
	 * here.
	 */
	private OPServerResponse getResponsePaycheck(HashMap<String, String> result, OPPayData payData, String charset){
		
		OPServerResponse retval = null;
		
		OPActionStatus actionStatus = OPActionStatus.getActionStatus(Integer.parseInt(result.get("STATUS")), payData.getPayType());
		
		retval = new OPServerResponse(actionStatus, payData.getPayType());
		retval.setNcErrorPlusId(result.get("NCERRORPLUS"));
		retval.setStatusId(Integer.parseInt(result.get("STATUS")));
		retval.setNcErrorId(Integer.parseInt(result.get("NCERROR")));
		retval.setNcStatusId(Integer.parseInt(result.get("NCSTATUS")));
		retval.setBrand(OPBrand.toBrand(result.get("BRAND")));
		retval.setMaskedCard(urlDecode(result.get("CARDNO"), charset));
		retval.setPm(result.get("PM"));
		retval.setOrderId(result.get("ORDERID"));
		retval.setCurrency(result.get("CURRENCY"));
		retval.setAmount(result.get("AMOUNT"));
		retval.setPayId(result.get("PAYID"));
		retval.setAcceptance(result.get("ACCEPTANCE"));		
		retval.setErrorStatus(OPErrorAction.getErrorAction(Integer.parseInt(result.get("STATUS"))));
		
		return retval;
	}
	
	
	/**
	 * Performs a full request and builds the response. Network, parsing and digest exceptions from
	 * the builders and doRequest propagate to the caller.
	 */
	public OPServerResponse sendRequest(OPPayData payData, OPCredentials credentials,
						Context context, String encoding) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException, NoSuchAlgorithmException {
		HashMap<String, String> result = null;
		OPServerResponse retval;
		
		// Has to be set before dispatch, because doRequest chooses HTML parsing from it and
		// getResponse reads it for NewAlias.
		_paymethoIsPostFinance = payData.getCard().getBrand() == OPBrand.POSTFINANCE;	// check: card is PostFinance
		
		switch (payData.getPayType()) {
			case NewPayment:
			case NewPaymentWithSaveAlias: {
				result = getResultNewPayment(payData, credentials, context, encoding);
			} break;
			
			case PaymentWithAlias: {
				result = getResultAliasPayment(payData, credentials, context, encoding);
			} break;
			case NewAlias: {
				result = getResultNewAlias(payData, credentials, context, encoding);
			} break;
			default: {
				Log.e(TAG, "sendRequest getActionType error:" + payData.getPayType());				
			} break;
		}		
		// The request encoding doubles as the charset for URL-decoding reply fields.
		retval = getResponse(result, payData, encoding);
		
		// For PaymentWithAlias the order reply carries no ALIAS or CARDNO, so both come from the
		// card. For NewAlias, addCardDetailsToResponse overwrites the holder and expiry decoded
		// from the reply with the values stored on the card.
		if (wasAliasRequest(payData)) {
			if (!wasAliasGenerationRequest(payData)) {
				retval.setMaskedCard(payData.getCard().getCardNumber());
				retval.setAlias(payData.getCard().getAlias());
			}
			addCardDetailsToResponse(retval, payData);
		}
		return retval;
	}
	
	private boolean wasAliasGenerationRequest(OPPayData payData) {
		return payData.getPayType() == OPPayType.NewAlias;
	}

	private boolean wasAliasRequest(OPPayData payData) {
		return (payData.getPayType() == OPPayType.NewAlias || payData.getPayType() == OPPayType.PaymentWithAlias);
	}
	
	/**
	 * Copies holder, expiry, address, city and zip from the card onto the response, replacing any
	 * values already set.
	 */
	private void addCardDetailsToResponse(OPServerResponse retval, OPPayData payData) {
		retval.setCardHolder(payData.getCard().getCardHolder());
		retval.setExpireDate(payData.getCard().getExpiryDate());
		retval.setAddress(payData.getCard().getAddress());
		retval.setCity(payData.getCard().getCity());
		retval.setZip(payData.getCard().getZip());
	}
	
	/**
	 * Returns null for null input. On a decoding failure, such as a bad percent escape or unknown
	 * charset, it logs and returns the input unchanged. Example: "John+Doe" decodes to "John Doe".
	 */
	private static String urlDecode(String in, String charset) {
		String retval;
		
		if (in == null) {
			retval = null;
		} else {
			retval = in;
			try {
				if (charset == null) {
					retval = URLDecoder.decode(in, "iso-8859-1");
				} else {
					retval = URLDecoder.decode(in, charset);
				}
			} catch (Exception e) {
				Log.e(TAG, "couldn't decode ", e);
			}
		}
		
		return retval;
	}

	/**
	 * All three debit card types share one builder. An unhandled payment type leaves hm null, so
	 * no request is sent and null is returned.
	 */
	private HashMap<String, String> getResultAliasPayment(OPPayData payData, OPCredentials credentials,
							Context context, String encoding) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException {
		HashMap<String, String> hm = null;
		
		switch (payData.getCard().getPaymentType()) {
			case CreditCard: {
				hm = OPPrepareSendData.prepareAliasPaymentCreditCard(payData, credentials, context, encoding, _cardNumberChanged);
			} break;
			case DebitCardDE:
			case DebitCardAT:
			case DebitCardNL: {
				hm = OPPrepareSendData.prepareAliasPaymentDebitCard(payData, credentials, context, encoding, _cardNumberChanged);
			} break;
			default: {
				Log.e(TAG, "getResultAliasPayment unknown payment type");
			} break;			
		}
		if (hm != null) {
			// Order requests are sent without redirect handling, so the reply body is always
			// parsed.
			hm = doRequest(OPConstants.SERVICE_PATH_ORDER_REQUEST, mapToHttpParams(hm), encoding, false);
		}
		return hm;
	}
	
	private HashMap<String, String> getResultNewPayment(OPPayData payData,
			OPCredentials credentials, Context context, String encoding) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException, NoSuchAlgorithmException {
		HashMap<String, String> hm = null;
		switch (payData.getCard().getPaymentType()) {
			case CreditCard: {
				hm = OPPrepareSendData.prepareNewPaymentCreditCard(payData, credentials, context, encoding);					
			} break;
			case DebitCardDE:
			case DebitCardAT:
			case DebitCardNL: {
				hm = OPPrepareSendData.prepareNewPaymentDebitCard(payData, credentials, context, encoding);
			} break;
			default: {
				Log.e(TAG, "getResultNewPayment unknown payment type");
			} break;
		}
		if (hm != null) {
			hm = doRequest(OPConstants.SERVICE_PATH_ORDER_REQUEST, mapToHttpParams(hm), encoding, false);
		}
		return hm;
	}

	private HashMap<String, String> getResultNewAlias(OPPayData payData, OPCredentials credentials,
								Context context, String encoding) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException, NoSuchAlgorithmException {
		HashMap<String, String> hm = null;
		
		switch (payData.getCard().getPaymentType()) {
			case CreditCard: {
				hm = OPPrepareSendData.prepareNewAliasCreditCard(payData, credentials, context, encoding);
			} break;
			case DebitCardDE:
			case DebitCardAT:
			case DebitCardNL: {
				hm = OPPrepareSendData.prepareNewAliasDebitCard(payData, credentials, context, encoding);
			} break;
			default: {
				Log.e(TAG, "getResultNewAlias unknown payment type:" + payData.getCard().getPaymentType());
			} break;				
		}
		if (hm != null) {
			// The alias gateway is the only call with redirect handling, because its answer can
			// arrive as a redirect whose query string carries the result.
			hm = doRequest(OPConstants.SERVICE_PATH_ALIAS_GATEWAY, mapToHttpParams(hm), encoding, true);
		}
		return hm;
	}
	
	private HashMap<String, String> getResultPaymentCheck(OPPayData payData, OPCredentials credentials,
			Context context, String encoding) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException, NoSuchAlgorithmException {
		HashMap<String, String> hm = null;
			
		// A single builder serves every payment type here, unlike the other request paths.
		hm  = OPPrepareSendData.prepareCheckPayment(payData, credentials, context, encoding);					
			
		if (hm != null) {
			hm = doRequest(OPConstants.SERVICE_PATH_ORDER_INFO, mapToHttpParams(hm), encoding, false);
		}
		return hm;
	}
	/**
	 * Builds a fresh client for every call, registering https on port 443 and http on port 80
	 * behind a single-connection manager.
	 */
	private HashMap<String, String> doRequest(String query, List<NameValuePair> aHM, String encoding, boolean handleRedirect) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException {
		Log.d(TAG, "doRequest: query="+query);
		
		_isRedirect = false;
		// Combined with the brand flag, this decides whether the body is read as HTML rather than
		// XML.
		boolean isAliasRequest = query.equalsIgnoreCase(OPConstants.SERVICE_PATH_ALIAS_GATEWAY);
		HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		DefaultHttpClient client = new DefaultHttpClient();
		SchemeRegistry registry = new SchemeRegistry();
		org.apache.http.conn.ssl.SSLSocketFactory socketFactory = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier((org.apache.http.conn.ssl.X509HostnameVerifier) hostnameVerifier);
		registry.register(new Scheme("https", socketFactory, 443));
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		
		SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
		
		// The first client only supplies its params; this second client shares them and sends the
		// request.
		DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
		
		if (handleRedirect) {
			setRedirectHandler(httpClient);
		}
		
		HttpPost httpPost = new HttpPost(URL + query);
		
		UrlEncodedFormEntity entity;
		// With an encoding, the charset is set on the shared params and the form is encoded in it;
		// otherwise the library's default form charset is used.
		if (notEmpty(encoding)) {
			client.getParams().setParameter("http.protocol.content-charset", encoding);
			entity = new UrlEncodedFormEntity(aHM, encoding);
		} else {
			entity = new UrlEncodedFormEntity(aHM);
		}
		
		httpPost.setEntity(entity);
		HttpResponse response = httpClient.execute(httpPost);
		
		// If the handler found a Location header, _result already holds the redirect's parameters
		// and the body is never read.
		if (!_isRedirect) {
			if (_paymethoIsPostFinance && isAliasRequest) {
				_result = parseHTML(response.getEntity());
			} else {
				_result = parseXML(response.getEntity());				
			}
		}
			
		Log.v(TAG, "'request' respond keys=" + _result.keySet().toString());
		
		return _result;
	}

	/**
	 * The handler is consulted for each response on the alias gateway. Returning false stops the
	 * client from following, so the Location response is the final one and only its header is
	 * used.
	 */
	private void setRedirectHandler(DefaultHttpClient httpClient) {
		httpClient.setRedirectHandler(new DefaultRedirectHandler() {
			public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
				if (response.getHeaders("Location").length > 0) {
					_isRedirect = true;
			
					// collect the query parameters of the redirect target as the result
					String uri = response.getHeaders("Location")[0].getValue();
					String query = uri.substring(uri.indexOf("?") + 1);
			
					String[] pairs = query.split("&");
					HashMap<String, String> hma = new HashMap<String, String>();
					for (String pair : pairs) {
						String[] keyValue = pair.split("=");
						// Pieces without exactly one '=' are dropped, such as "a=b=c" or a bare
						// "flag".
						if (keyValue.length == 2) {
							hma.put(keyValue[0].toUpperCase(), keyValue[1]);
						}
					}
					_result = hma;
				} else {
					// With no Location header, the empty map is set but _isRedirect stays false,
					// so doRequest replaces it by parsing the body.
					_result = new HashMap<String, String>();
				}
				return false;
			}
		});
	}
	
	private boolean notEmpty(String aString) {
		return (aString!=null && aString.length()>0);
	}

	/**
	 * Keys are the upper-cased attribute names of the root element and values are their values. An
	 * empty or blank body returns an empty map.
	 */
	private HashMap<String, String> parseXML(HttpEntity httpEntity) throws SAXException, IOException, ParserConfigurationException  {
		
		HashMap<String, String> hma = new HashMap<String, String>();
		OPXMLParser parser = new OPXMLParser();
		String html = EntityUtils.toString(httpEntity);
		
		if (html != null && html.trim().length() != 0) {
			Document doc = parser.getDomElement(html);
			
			Element rootElement = doc.getDocumentElement();
			NamedNodeMap attributes = rootElement.getAttributes();
	        for (int i = 0; i < attributes.getLength(); i++) {
				Node theAttribute = attributes.item(i);
				hma.put(theAttribute.getNodeName().toUpperCase(), theAttribute.getNodeValue());
	
				if (theAttribute.hasChildNodes()) {
					Node child = (Node) theAttribute.getChildNodes();
					hma.put(child.getNodeName().toUpperCase(), child.getNodeValue());
				}
			}

	        // Each ncresponse element adds its HTML_ANSWER value through OPXMLParser.getValue;
	        // with several elements, the last one wins.
	        NodeList nl = doc.getElementsByTagName("ncresponse");
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String name = parser.getValue(e, "HTML_ANSWER");
				hma.put("HTML_ANSWER", name);
			}
		}
		return hma;
	}
	
	/**
	 * The whole body is stored under HTML_ANSWER and no other key, which is the shape getResponse
	 * expects for flagged alias replies.
	 */
	private HashMap<String, String> parseHTML(HttpEntity entity) throws IOException {
		HashMap<String, String> hma = new HashMap<String, String>();
		String html = EntityUtils.toString(entity);
		
		hma.put("HTML_ANSWER", html);
		return hma;
	}

	/**
	 * Pair order follows HashMap iteration rather than insertion order, so the posted field order
	 * is not fixed.
	 */
	private List<NameValuePair> mapToHttpParams(Map<String, String> aHM) {
		List<NameValuePair> spl = new ArrayList<NameValuePair>(aHM.size());
		
		for (String key : aHM.keySet()) {
			spl.add(new BasicNameValuePair(key, aHM.get(key)));
		}
		
		return spl;
	}

	/**
	 * Does not set the brand flag, so the value from an earlier sendRequest remains; it does not
	 * affect this path, because the order-info query is not the alias gateway.
	 */
	public OPServerResponse sendPaymentCheck(OPPayData payData,
			OPCredentials credentials, Context context, String encoding) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException, NoSuchAlgorithmException {
		HashMap<String, String> result = null;
		OPServerResponse retval;
		
		result = getResultPaymentCheck(payData, credentials, context, encoding);
		retval = getResponsePaycheck(result, payData, encoding);
		if (wasAliasRequest(payData)) {
			retval.setAlias(payData.getCard().getAlias());
		}
		// Card details are copied for every pay type, while the alias is added only for alias pay
		// types.
		addCardDetailsToResponse(retval, payData);
		return retval;
	}
}
