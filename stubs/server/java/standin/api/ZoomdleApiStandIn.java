// Stand-in for the shop's web API: the routes of WsCallManager.ZoomdleApiService (catalogue, customers, addresses,
// carts, orders, wishlist, search, countries, interstitial, ping, personal shopper) and of UpdateApiService, on one
// base URL. Each request's `data` (query parameter on GET, multipart part on POST) is base64 of a 24-byte nonce and a
// libsodium SecretBox of the request JSON, under the key src/main/assets/privateKey; the answer is
// {"status":"success","data":...} or {"status":"fail","data":{"message":...,"error_code":N}}. The work is done by Shop,
// on data seeded from stubs/server/zoomdle-data.json; images named there are served as placeholders under /media/,
// each with a pattern of its own. The image-recognition stand-in (standin.ltu.LtuStandIn) answers under /ltu.
// Ogone's stand-in (standin.ogone.OgoneStandIn, the shop's pass phrase) is served under /ogone.
// Start: ZoomdleApiStandIn.start(port) in a test, or main (port from args[0] or -Dzoomdle.server.port, default 8089).
package standin.api;

import com.garvivex.zoomdle.ZoomdleApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.abstractj.kalium.crypto.SecretBox;

import standin.ogone.OgoneStandIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import standin.facebook.GraphApi;
import standin.ltu.LtuStandIn;
import standin.shortener.UrlShortenerStandIn;

public class ZoomdleApiStandIn {

    private interface Route {
        JsonElement answer(JsonObject request) throws Shop.Fail;
    }

    private static final int NONCE_LENGTH = 24;

    private final HttpServer server;
    private final SecretBox secretBox;
    private final Shop shop;
    private final OgoneStandIn ogone = new OgoneStandIn(ZoomdleApplication.OGONE_PASSPHRASE);
    private final Map<String, Route> routes = new HashMap<>();

    private ZoomdleApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        secretBox = new SecretBox(Files.readAllBytes(Paths.get(System.getProperty("zoomdle.server.key", "src/main/assets/privateKey"))));
        shop = new Shop(Paths.get(System.getProperty("zoomdle.server.data", "stubs/server/zoomdle-data.json")), url());

        routes.put("/catalog/category/get_tree", shop::getCategoryTree);
        routes.put("/catalog/category/get", shop::getCategory);
        routes.put("/catalog/category/list_products", shop::listCategoryProducts);
        routes.put("/catalog/product/filters", shop::filterProducts);
        routes.put("/catalog/product/get", shop::getProduct);
        routes.put("/catalog/search", shop::search);
        routes.put("/customer/create", shop::createCustomer);
        routes.put("/customer/authenticate", shop::authenticate);
        routes.put("/customer/get", shop::getCustomer);
        routes.put("/customer/update", shop::updateCustomer);
        routes.put("/customer/updatepassword", shop::updatePassword);
        routes.put("/customer/forgotpassword", shop::resetPassword);
        routes.put("/customer/address/list", shop::listAddresses);
        routes.put("/customer/address/create", shop::createAddress);
        routes.put("/customer/address/update", shop::updateAddress);
        routes.put("/customer/address/delete", shop::deleteAddress);
        routes.put("/customer/order/list", shop::listOrders);
        routes.put("/customer/order/get", shop::getOrder);
        routes.put("/order/cancel", shop::cancelOrder);
        routes.put("/cart/create", shop::createCart);
        routes.put("/cart/get", shop::getCart);
        routes.put("/cart/product/add", shop::addToCart);
        routes.put("/cart/product/update", shop::updateCartProduct);
        routes.put("/cart/product/delete", shop::deleteFromCart);
        routes.put("/cart/apply_coupon", shop::applyCoupon);
        routes.put("/cart/remove_coupon", shop::removeCoupon);
        routes.put("/cart/associate_customer", shop::associateCustomer);
        routes.put("/cart/associate_address", shop::associateAddress);
        routes.put("/cart/calculate_shipping_fees", shop::calculateShippingFees);
        routes.put("/cart/to_order", shop::toOrder);
        routes.put("/cart/set_payment_data", shop::setPaymentData);
        routes.put("/wishlist/get", shop::getWishList);
        routes.put("/wishlist/add", shop::addToWishList);
        routes.put("/wishlist/remove", shop::removeFromWishList);
        routes.put("/custom/list_countries", shop::listCountries);
        routes.put("/custom/get_interstital", shop::interstitial);
        routes.put("/custom/latest_version", shop::latestVersion);
        routes.put("/custom/latest_version.php", shop::latestVersion);
        routes.put("/custom/ping", shop::ping);
        routes.put("/ps/service/getevent", shop::psEvents);
        routes.put("/ps/service/getlook", shop::psLooks);
        routes.put("/ps/profile/get", shop::psGetProfile);
        routes.put("/ps/profile/set", shop::psSetProfile);
        routes.put("/ps/profile/update", shop::psUpdateProfile);
        routes.put("/ps/request/add", shop::psAddRequest);

        server.createContext("/", this::handle);
        server.createContext("/shortener", new UrlShortenerStandIn(url() + "/shortener"));
        Map<String, List<byte[]>> productPictures = new LinkedHashMap<>();
        shop.productImages().forEach((id, names) -> productPictures.put(id, names.stream().map(ZoomdleApiStandIn::placeholder).collect(Collectors.toList())));
        server.createContext("/ltu", new LtuStandIn(productPictures));
        server.createContext("/facebook", new GraphApi(Paths.get("stubs/server/facebook-data.json")));
        server.createContext("/ogone", ogone);
    }

    /** Starts the stand-in on 127.0.0.1 at the port (0: any free port), with a shop fresh from the data file. */
    public static ZoomdleApiStandIn start(int port) throws IOException {
        ZoomdleApiStandIn standIn = new ZoomdleApiStandIn(port);
        standIn.server.start();
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the lowest app version the shop still serves (below it, the update is forced). */
    public void setMinimumVersion(String version) {
        shop.setMinimumVersion(version);
    }

    /** Test hook: the customer orders one of the product, as a checkout does; paid: its payment accepted. */
    public String placeOrder(String customerId, String productId, boolean paid) throws Shop.Fail {
        return shop.placeOrder(customerId, productId, paid);
    }

    /** Test hook: the personal-shopper profile stored for a customer, or null. */
    public JsonObject personalShopperProfile(String customerId) {
        return shop.psProfile(customerId);
    }

    /** Test hook: the requests sent to the personal shopper, oldest first. */
    public List<JsonObject> personalShopperRequests() {
        return shop.psRequests();
    }

    /** Ogone's stand-in, served under /ogone. */
    public OgoneStandIn ogone() {
        return ogone;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("zoomdle.server.port", "8089"));
        String url = start(port).url();
        System.out.println("Zoomdle web-API stand-in on " + url + " (start the app with -Dzoomdle.server=" + url + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] image = path.startsWith("/media/") ? shop.image(path.substring("/media/".length()), placeholder(path.substring("/media/".length()))) : null;
        Route route = routes.get(path);
        if (image != null) {
            send(exchange, "image/png", image);
        } else if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        } else {
            JsonObject answer;
            try {
                answer = Shop.obj("status", "success", "data", route.answer(decrypt(data(exchange))));
            } catch (Shop.Fail fail) {
                answer = fail(fail.code, fail.getMessage());
            } catch (RuntimeException e) { // a parameter of the wrong type
                e.printStackTrace();
                answer = fail(Shop.INVALID_PARAMETERS, String.valueOf(e));
            }
            send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A data file's image: 64x64 px, black and white squares on an 8x8 grid, white where its name's MD5 has a 1 bit. */
    private static byte[] placeholder(String name) {
        try {
            long bits = new BigInteger(MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8))).longValue();
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, (bits >>> (y / 8 * 8 + x / 8) & 1) == 1 ? 0xffffff : 0);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject fail(int code, String message) {
        return Shop.obj("status", "fail", "data", Shop.obj("message", message, "error_code", code));
    }

    /** Answers 200 with this body. */
    public static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The `data` parameter: from the query on GET, from the multipart part named data on POST; null if absent. */
    private static String data(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            String query = exchange.getRequestURI().getRawQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                if (parameter.startsWith("data=")) {
                    return URLDecoder.decode(parameter.substring("data=".length()), "UTF-8");
                }
            }
            return null;
        }
        return part(exchange, "data");
    }

    /** The content of a multipart request's part, as ISO-8859-1 text (a char a byte); null if absent. */
    public static String part(HttpExchange exchange, String name) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                return part.substring(headersEnd + 4).replaceAll("\r\n$", "");
            }
        }
        return null;
    }

    /** Opens base64(nonce + SecretBox(JSON)) as WsCallManager.getEncodedData makes it. */
    private JsonObject decrypt(String data) throws Shop.Fail {
        if (data == null || data.isEmpty()) {
            throw new Shop.Fail(Shop.ENCRYPTION_EMPTY, "No data");
        }
        try {
            byte[] sealed = Base64.getDecoder().decode(data);
            byte[] json = secretBox.decrypt(Arrays.copyOf(sealed, NONCE_LENGTH), Arrays.copyOfRange(sealed, NONCE_LENGTH, sealed.length));
            return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Shop.Fail(Shop.DECRYPTION_ERROR, "Decryption error");
        }
    }
}
