// Stand-in for the fridge image recognition (cloud vision) server, which can't be had: it answers the
// app's POST of a fridge image and its products' clippings with each product's place in that image.
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens on 127.0.0.1 (a port the OS picks). What the camera sees is kept in memory: for each
 * fridge image URL, the products in it and where (x, y in percent of the image). {@link #see} puts a
 * product in an image.
 * <p>
 * POST / with {"fridgeImageDownloadUrl", "resizeRatio", "inventoryItems":[{"productId",
 * "croppings":[url,..]}]} is answered with one entry per requested item, in request order:
 * {"productId", "found", "x", "y", "farmingStatus"}. An item is found when it has at least one
 * clipping and is in that image: x and y are its place as shares of the image (0 to 1, the unit the
 * app stores and plots) and farmingStatus is "found". Otherwise
 * found is false, x and y are "-1.0" and farmingStatus is "waiting". A body that is not such a
 * request gets 400. {@link #baseUrl()} is the value for the app's cv_server_url setting.
 */
public class RecognitionServer {

    private final Map<String, Map<String, float[]>> images = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Puts a product in the fridge image at imageUrl, at (x, y) percent. */
    public synchronized void see(String imageUrl, String productId, float x, float y) {
        images.computeIfAbsent(imageUrl, k -> new HashMap<>()).put(productId, new float[]{x, y});
    }

    /** The request bodies received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.UTF_8);
        requests.add(text);
        if (!"POST".equals(exchange.getRequestMethod()) || !"/".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        JsonArray answer;
        try {
            answer = answer(JsonParser.parseString(text).getAsJsonObject());
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"bad request\"}");
            return;
        }
        send(exchange, 200, answer.toString());
    }

    private synchronized JsonArray answer(JsonObject request) {
        String imageUrl = request.get("fridgeImageDownloadUrl").getAsString();
        Map<String, float[]> seen = images.getOrDefault(imageUrl, Collections.emptyMap());
        JsonArray answer = new JsonArray();
        JsonElement items = request.get("inventoryItems");
        if (items == null || items.isJsonNull()) {
            return answer;
        }
        for (JsonElement element : items.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            String productId = item.get("productId").getAsString();
            JsonElement croppings = item.get("croppings");
            boolean hasClipping = croppings != null && croppings.isJsonArray() && croppings.getAsJsonArray().size() > 0;
            float[] place = hasClipping ? seen.get(productId) : null;
            JsonObject result = new JsonObject();
            result.addProperty("productId", productId);
            result.addProperty("found", place != null);
            result.addProperty("x", place != null ? String.valueOf(place[0] / 100f) : "-1.0");
            result.addProperty("y", place != null ? String.valueOf(place[1] / 100f) : "-1.0");
            result.addProperty("farmingStatus", place != null ? "found" : "waiting");
            answer.add(result);
        }
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
