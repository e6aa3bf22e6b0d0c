// Stand-in for Facebook's Graph API (https://graph.facebook.com) as the Facebook SDK calls it once a person has signed
// in on Facebook's login page: GET /<version>/me?fields=...&access_token=... answers the fields asked of the Facebook
// user the access token was given to; an unknown token, or any other call, answers Facebook's error object. The users
// and their access tokens come from stubs/server/facebook-data.json. ZoomdleApiStandIn serves it under /facebook.
package standin.facebook;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class GraphApi implements HttpHandler {

    private final Map<String, JsonObject> users = new HashMap<>();
    private final JsonObject tokens;

    public GraphApi(Path data) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("id").getAsString(), user.getAsJsonObject());
        }
        tokens = seed.getAsJsonObject("access_tokens");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        // Only the query string is searched for the token; the Graph API also takes it from an
        // Authorization header, which this stub ignores.
        for (String parameter : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = parameter.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        String token = query.get("access_token");
        JsonObject user = token != null && tokens.has(token) ? users.get(tokens.get(token).getAsString()) : null;
        if (!exchange.getRequestURI().getPath().matches("/facebook/v[0-9.]+/me")) {
            send(exchange, 404, error("Unsupported request", "GraphMethodException", 100));
        } else if (user == null) {
            send(exchange, 400, error("Invalid OAuth access token.", "OAuthException", 190));
        } else {
            JsonObject answer = new JsonObject();
            answer.add("id", user.get("id"));
            // Fields are split at commas and matched as plain keys, so Graph API field expansions
            // such as picture.type(large) or nested braces match nothing here and are dropped.
            for (String field : query.getOrDefault("fields", "").split(",")) {
                if (user.has(field)) {
                    answer.add(field, user.get(field));
                }
            }
            send(exchange, 200, answer);
        }
    }

    private static JsonObject error(String message, String type, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        error.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
