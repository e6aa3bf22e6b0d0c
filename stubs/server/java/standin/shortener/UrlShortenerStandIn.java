// Stand-in for the Google URL shortener API: a POST of {"longUrl": ...} answers {"id": short URL, "longUrl": ...},
// the one short URL it keeps for that long URL; a GET of a short URL redirects to its long URL.
package standin.shortener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.api.ZoomdleApiStandIn;

/**
 * Mounted under the shop stand-in's base URL at /shortener (the app's shortener URL is zoomdle.server + "/shortener").
 */
public class UrlShortenerStandIn implements HttpHandler {

    private final String baseUrl;
    private final List<String> longUrls = new ArrayList<>();
    private final Map<String, String> shortUrls = new HashMap<>();

    /**
     * @param baseUrl the URL this handler is mounted at; the short URLs are under it
     */
    public UrlShortenerStandIn(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String longUrl = request.get("longUrl").getAsString();
            String shortUrl = shortUrls.get(longUrl);
            if (shortUrl == null) {
                longUrls.add(longUrl);
                shortUrl = baseUrl + "/" + Integer.toString(longUrls.size(), 36);
                shortUrls.put(longUrl, shortUrl);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("kind", "urlshortener#url");
            answer.addProperty("id", shortUrl);
            answer.addProperty("longUrl", longUrl);
            ZoomdleApiStandIn.send(exchange, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
        int index;
        try {
            index = Integer.parseInt(code, 36) - 1;
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index >= 0 && index < longUrls.size()) {
            exchange.getResponseHeaders().set("Location", longUrls.get(index));
            exchange.sendResponseHeaders(301, -1);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
