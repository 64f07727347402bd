// Stand-in for the grocery products API (dev.tescolabs.com, a server that can't be had): searches the
// small product file beside it (grocery-products.json) and answers in the API's JSON form.
package standins;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Listens on 127.0.0.1 (a port the OS picks) and serves:
 * <ul>
 * <li>GET /grocery/products/?query=Q&amp;offset=O&amp;limit=L: the products whose name holds every word of
 * Q (any case), page O..O+L, as {"uk":{"ghs":{"products":{"input_query","totals":{"all",..},
 * "results":[{"id","tpnb","name","image","UnitOfSale","price"}]}}}};</li>
 * <li>GET /product/?gtin=G: {"products":[{"gtin","tpnb","tpnc","description"}]} for the product
 * with that barcode (leading zeros ignored), or {"products":[]}.</li>
 * </ul>
 * {@link #baseUrl()} is the value for the app's grocery_api_url setting.
 */
public class GroceryApi {

    public static final class Product {
        public String id;
        public String tpnb;
        public String tpnc;
        public String gtin;
        public String name;
        public String image;
        public int UnitOfSale;
        public double price;
    }

    private final List<Product> products;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public GroceryApi(List<Product> products) {
        this.products = new ArrayList<>(products);
    }

    /** The products of stubs/standins/grocery-products.json. */
    public static GroceryApi fromProductFile() {
        Path file = Paths.get(System.getProperty("user.dir"), "stubs", "standins", "grocery-products.json");
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            List<Product> list = new Gson().fromJson(reader, new TypeToken<List<Product>>() { }.getType());
            return new GroceryApi(list);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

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

    /** The grocery API base: http://127.0.0.1:PORT/grocery/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/grocery/";
    }

    /** Path and query of each request, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * No subscription key is required and no header is read, while the real API refuses calls that
     * lack its Ocp-Apim-Subscription-Key header.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(path + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"error\":\"method not allowed\"}");
        } else if (path.equals("/grocery/products/") || path.equals("/grocery/products")) {
            if (!query.containsKey("query")) {
                send(exchange, 400, "{\"error\":\"query is required\"}");
                return;
            }
            send(exchange, 200, search(query.get("query"), number(query.get("offset"), 0), number(query.get("limit"), 10)));
        } else if (path.equals("/product/") || path.equals("/product")) {
            send(exchange, 200, byGtin(query.getOrDefault("gtin", "")));
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private String search(String text, int offset, int limit) {
        String[] words = text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Product> found = new ArrayList<>();
        for (Product product : products) {
            String name = product.name.toLowerCase(Locale.ROOT);
            boolean all = !text.trim().isEmpty();
            for (String word : words) {
                all &= name.contains(word);
            }
            if (all) {
                found.add(product);
            }
        }
        JsonArray results = new JsonArray();
        for (int i = Math.max(offset, 0); i < found.size() && i < offset + limit; i++) {
            Product product = found.get(i);
            JsonObject result = new JsonObject();
            // Each search result carries only these six fields, while the real API's results hold
            // further product details.
            result.addProperty("id", Long.parseLong(product.id));
            result.addProperty("tpnb", Long.parseLong(product.tpnb));
            result.addProperty("name", product.name);
            result.addProperty("image", product.image);
            result.addProperty("UnitOfSale", product.UnitOfSale);
            result.addProperty("price", product.price);
            results.add(result);
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("all", found.size());
        // The new and offer totals are always 0 here, whatever matches, while the real API counts
        // them.
        totals.addProperty("new", 0);
        totals.addProperty("offer", 0);
        JsonObject page = new JsonObject();
        page.addProperty("input_query", text);
        page.addProperty("output_query", text);
        page.add("totals", totals);
        page.add("results", results);
        JsonObject ghs = new JsonObject();
        ghs.add("products", page);
        JsonObject uk = new JsonObject();
        uk.add("ghs", ghs);
        JsonObject root = new JsonObject();
        root.add("uk", uk);
        return root.toString();
    }

    private String byGtin(String gtin) {
        JsonArray list = new JsonArray();
        String wanted = stripZeros(gtin);
        for (Product product : products) {
            if (!wanted.isEmpty() && stripZeros(product.gtin).equals(wanted)) {
                JsonObject item = new JsonObject();
                item.addProperty("gtin", product.gtin);
                item.addProperty("tpnb", product.tpnb);
                item.addProperty("tpnc", product.tpnc);
                item.addProperty("description", product.name);
                list.add(item);
            }
        }
        JsonObject root = new JsonObject();
        root.add("products", list);
        return root.toString();
    }

    private static String stripZeros(String code) {
        String s = code == null ? "" : code.trim();
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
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
