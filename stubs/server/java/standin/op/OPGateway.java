// Stand-in for the card-payment gateway of com.op.android (OPConstants.URL_PROD / URL_TEST, an Ogone-style
// DirectLink service): a plain HTTP server on 127.0.0.1 that checks each form post's SHASIGN with the merchant's
// passphrase and the card number's check digit, keeps the aliases it creates, and declines every payment
// (STATUS 2, unpaid) unless a test's own call to accept(true) lets it accept (STATUS 9).
// The library is pointed at it with the system property op.gateway.url (see url()).
package standin.op;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.api.ZoomdleApiStandIn;

public class OPGateway {

    private final HttpServer server;
    private final String passphrase;
    private final Map<String, String> aliases = new ConcurrentHashMap<>();    // alias -> card number
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final AtomicInteger requests = new AtomicInteger();
    private volatile boolean accepting;

    /** Listens on 127.0.0.1 at the port given (0: a free one) for the merchant whose SHA passphrase is given. */
    public OPGateway(int port, String passphrase) throws IOException {
        this.passphrase = passphrase;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/orderdirect.asp", this::order);
        server.createContext("/alias_gateway.asp", this::alias);
        server.start();
    }

    /** the base URL, for op.gateway.url */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Payments are declined unless this is set. */
    public void accept(boolean accepting) {
        this.accepting = accepting;
    }

    public int requests() {
        return requests.get();
    }

    /** the card number an alias stands for, or null */
    public String cardOf(String alias) {
        return alias == null ? null : aliases.get(alias);
    }

    public void stop() {
        server.stop(0);
    }

    /** A payment, by card data or by alias: answered in XML, <ncresponse .../>. */
    private void order(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String alias = form.get("ALIAS");
        boolean valid = signed(form) && (alias != null ? aliases.containsKey(alias) : cardValid(form));
        int status = !valid ? 0 : accepting ? 9 : 2;
        String ncError = !valid ? "50001111" : accepting ? "0" : "30001001";
        String xml = "<?xml version=\"1.0\"?><ncresponse"
                + attribute("orderID", form.get("ORDERID"))
                + attribute("PAYID", String.valueOf(ids.incrementAndGet()))
                + attribute("NCSTATUS", ncError.substring(0, 1))
                + attribute("NCERROR", ncError)
                + attribute("NCERRORPLUS", !valid ? "data validation error" : accepting ? "!" : "authorization refused")
                + attribute("ACCEPTANCE", status == 9 ? "test" + ids.get() : "")
                + attribute("STATUS", String.valueOf(status))
                + attribute("amount", form.containsKey("AMOUNT") ? String.valueOf(Long.parseLong(form.get("AMOUNT")) / 100.0) : "")
                + attribute("currency", form.get("CURRENCY"))
                + attribute("PM", form.containsKey("PM") ? form.get("PM") : "CreditCard")
                + attribute("BRAND", form.get("BRAND"))
                + "></ncresponse>";
        ZoomdleApiStandIn.send(exchange, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** An alias for card data: the customer is sent on to ACCEPTURL (or EXCEPTIONURL) with the outcome in the query. */
    private void alias(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> answer = new TreeMap<>();
        boolean valid = signed(form) && cardValid(form);
        if (valid) {
            String alias = "AL" + ids.incrementAndGet();
            aliases.put(alias, form.get("CARDNO"));
            answer.put("ALIAS", alias);
        }
        String card = form.getOrDefault("CARDNO", "");
        answer.put("STATUS", valid ? "0" : "1");
        answer.put("NCERROR", valid ? "0" : "50001111");
        answer.put("NCERRORCARDNO", valid ? "0" : "50001111");
        answer.put("NCERRORCN", "0");
        answer.put("NCERRORCVC", "0");
        answer.put("ORDERID", form.get("ORDERID"));
        answer.put("BRAND", form.get("BRAND"));
        answer.put("CARDNO", card.replaceAll(".(?=.{4})", "X"));
        answer.put("CN", form.get("CN"));
        answer.put("ED", form.get("ED"));
        StringBuilder location = new StringBuilder(form.get(valid ? "ACCEPTURL" : "EXCEPTIONURL")).append('?');
        for (Map.Entry<String, String> field : answer.entrySet()) {
            if (field.getValue() != null) {
                location.append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8")).append('&');
            }
        }
        exchange.getResponseHeaders().set("Location", location.substring(0, location.length() - 1));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** A card (no PM) needs a right check digit (Luhn); an account (PM Direct Debits ..) a number. */
    private static boolean cardValid(Map<String, String> form) {
        String number = form.get("CARDNO");
        if (number == null || number.isEmpty()) {
            return false;
        }
        if (form.containsKey("PM")) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = Character.digit(number.charAt(number.length() - 1 - i), 10);
            if (digit < 0) {
                return false;
            }
            sum += (i % 2 == 1) ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    /** SHASIGN: SHA-1 (hex) of every other field as NAME=value followed by the passphrase, in the order of the names. */
    private boolean signed(Map<String, String> form) {
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("SHASIGN") && !field.getValue().isEmpty()) {
                raw.append(field.getKey()).append('=').append(field.getValue()).append(passphrase);
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(raw.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString().equalsIgnoreCase(form.get("SHASIGN"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The posted form (application/x-www-form-urlencoded, in the charset the request names; ISO-8859-1 if none). */
    private Map<String, String> form(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Charset charset = (type != null && type.contains("charset="))
                ? Charset.forName(type.substring(type.indexOf("charset=") + 8).trim()) : StandardCharsets.ISO_8859_1;
        String body = new String(exchange.getRequestBody().readAllBytes(), charset);
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                form.put(URLDecoder.decode(pair.substring(0, index), charset.name()),
                        URLDecoder.decode(pair.substring(index + 1), charset.name()));
            }
        }
        return form;
    }

    private static String attribute(String name, String value) {
        return value == null ? "" : " " + name + "=\"" + value.replace("&", "&amp;").replace("\"", "&quot;") + "\"";
    }
}
