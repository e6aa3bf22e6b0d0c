// Stand-in for LTU's image-recognition service (POST .../queries of WsCallManager.LtuApiService): it matches the picture
// sent (multipart part "image") with the pictures of the shop's products by their average hash (on an 8x8 grid, the
// cells lighter than the picture's mean), and answers the products matched, each under the metadata key "magento_id",
// or no match.
package standin.ltu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.api.ZoomdleApiStandIn;

/**
 * Mounted under the shop stand-in's base URL at /ltu (the app's LTU endpoint is zoomdle.server + "/ltu").
 */
public class LtuStandIn implements HttpHandler {

    // status codes of the answer, as RecognizeThingsTask reads them
    private static final int STATUS_NO_MATCH = 1;
    private static final int STATUS_ONE_MATCH = 2;
    private static final int STATUS_MATCHES = 3;

    private static final int GRID = 8;
    private static final int MAX_DIFFERENT_CELLS = 8;

    private final Map<String, List<Long>> productHashes = new LinkedHashMap<>();

    /**
     * @param productPictures each product's id with the bytes of its pictures
     */
    public LtuStandIn(Map<String, List<byte[]>> productPictures) throws IOException {
        for (Map.Entry<String, List<byte[]>> product : productPictures.entrySet()) {
            List<Long> hashes = new ArrayList<>();
            for (byte[] picture : product.getValue()) {
                hashes.add(hash(ImageIO.read(new ByteArrayInputStream(picture))));
            }
            productHashes.put(product.getKey(), hashes);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/queries")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String image = ZoomdleApiStandIn.part(exchange, "image");
        BufferedImage picture = image == null ? null : ImageIO.read(new ByteArrayInputStream(image.getBytes(StandardCharsets.ISO_8859_1)));
        JsonArray matches = picture == null ? new JsonArray() : matches(hash(picture));

        JsonObject status = new JsonObject();
        status.addProperty("is_error", false);
        status.addProperty("code", matches.size() == 0 ? STATUS_NO_MATCH : matches.size() == 1 ? STATUS_ONE_MATCH : STATUS_MATCHES);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        answer.add("matches", matches);

        ZoomdleApiStandIn.send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The products with a picture whose hash differs from this one in few cells, the closest first. */
    private JsonArray matches(long hash) {
        List<Map.Entry<String, Integer>> found = new ArrayList<>();
        for (Map.Entry<String, List<Long>> product : productHashes.entrySet()) {
            int closest = GRID * GRID;
            for (long productHash : product.getValue()) {
                closest = Math.min(closest, Long.bitCount(hash ^ productHash));
            }
            if (closest <= MAX_DIFFERENT_CELLS) {
                found.add(Map.entry(product.getKey(), closest));
            }
        }
        found.sort(Map.Entry.comparingByValue());

        JsonArray matches = new JsonArray();
        for (Map.Entry<String, Integer> product : found) {
            JsonObject metadata = new JsonObject();
            metadata.addProperty("key", "magento_id");
            metadata.addProperty("value", product.getKey());
            JsonObject visual = new JsonObject();
            visual.add("metadata", new JsonArray());
            visual.getAsJsonArray("metadata").add(metadata);
            JsonObject match = new JsonObject();
            match.addProperty("nb_matched_images", 1);
            match.addProperty("score", 1 - product.getValue() / (float) (GRID * GRID));
            match.add("matched_visual", visual);
            matches.add(match);
        }
        return matches;
    }

    /** Average hash: bit (row * 8 + column) is set when that cell of the picture is lighter than the picture's mean. */
    private static long hash(BufferedImage picture) {
        double[] cells = new double[GRID * GRID];
        int[] pixels = new int[GRID * GRID];
        int width = picture.getWidth();
        int height = picture.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int rgb = picture.getRGB(x, y);
                int cell = y * GRID / height * GRID + x * GRID / width;
                cells[cell] += 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                pixels[cell]++;
            }
        }
        double mean = 0;
        for (int i = 0; i < cells.length; i++) {
            cells[i] /= pixels[i];
            mean += cells[i] / cells.length;
        }
        long hash = 0;
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }
}
