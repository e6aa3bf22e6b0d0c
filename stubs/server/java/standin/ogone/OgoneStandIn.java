// Stand-in for Ogone's DirectLink order service (POST .../orderdirect.asp): checks the order's SHA-1
// signature and fields, then answers an <ncresponse>; it declines every payment unless a test sets it to accept.
package standin.ogone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.api.ZoomdleApiStandIn;

/**
 * Mounted under the shop stand-in's base URL at /ogone (the app's Ogone URL is zoomdle.server + "/ogone").
 */
public class OgoneStandIn implements HttpHandler {

    public static final String STATUS_INVALID = "0";
    public static final String STATUS_REFUSED = "2";
    public static final String STATUS_AUTHORISED = "5";

    private static final String[] REQUIRED_FIELDS = {"PSPID", "ORDERID", "AMOUNT", "CURRENCY", "CARDNO", "ED", "CVC"};

    private final String shaPassphrase;
    private final AtomicLong lastPayId = new AtomicLong(3000000);
    private volatile boolean accepting;

    /**
     * @param shaPassphrase the SHA-IN pass phrase the shop signs its orders with
     */
    public OgoneStandIn(String shaPassphrase) {
        this.shaPassphrase = shaPassphrase;
    }

    /**
     * Payments are refused until a test calls this with true.
     */
    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/orderdirect.asp")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ZoomdleApiStandIn.send(exchange, "text/xml; charset=utf-8",
                answer(parseForm(readBody(exchange.getRequestBody()))).getBytes(StandardCharsets.UTF_8));
    }

    private String answer(Map<String, String> fields) {
        String status;
        String payId = "0";
        String ncError;
        String ncErrorPlus;
        if (!isValidOrder(fields)) {
            status = STATUS_INVALID;
            ncError = "50001111";
            ncErrorPlus = "Data validation error";
        } else if (!accepting) {
            status = STATUS_REFUSED;
            payId = Long.toString(lastPayId.incrementAndGet());
            ncError = "30001001";
            ncErrorPlus = "Payment refused by the acquirer";
        } else {
            status = STATUS_AUTHORISED;
            payId = Long.toString(lastPayId.incrementAndGet());
            ncError = "0";
            ncErrorPlus = "!";
        }
        // The answer has only these five attributes; a DirectLink ncresponse also carries
        // NCSTATUS, ACCEPTANCE, amount, currency, PM and BRAND.
        return "<?xml version=\"1.0\"?>\n<ncresponse orderID=\"" + xmlAttribute(fields.get("ORDERID"))
                + "\" PAYID=\"" + payId + "\" STATUS=\"" + status + "\" NCERROR=\"" + ncError
                + "\" NCERRORPLUS=\"" + ncErrorPlus + "\"></ncresponse>";
    }

    private boolean isValidOrder(Map<String, String> fields) {
        for (String field : REQUIRED_FIELDS) {
            String value = fields.get(field);
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        // Only presence, a digits-only AMOUNT and the signature are checked; DirectLink also
        // requires the API user's USERID and PSWD, which this stub neither asks for nor checks.
        return fields.get("AMOUNT").matches("\\d+") && sign(fields).equalsIgnoreCase(fields.get("SHASIGN"));
    }

    /**
     * SHA-1 over every field but SHASIGN, sorted by name, each "NAME=value" followed by the pass phrase.
     */
    private String sign(Map<String, String> fields) {
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!"SHASIGN".equals(field.getKey())) {
                // Fields with empty values join the hashed string here, while Ogone's SHA-IN
                // leaves out every parameter whose value is empty.
                raw.append(field.getKey()).append('=').append(field.getValue()).append(shaPassphrase);
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(raw.toString().getBytes(StandardCharsets.ISO_8859_1))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return body.toString(StandardCharsets.UTF_8);
    }

    private static String xmlAttribute(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
