// Stand-in for the Firebase Dynamic Links REST service (a server, not served here): it makes short
// links for the app's invitations on this machine, for runs and tests.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST /v1/shortLinks?key=K with {"dynamicLinkInfo":{"dynamicLinkDomain":D,"link":L,...}} answers
 * {"shortLink":"https://D/<suffix>","previewLink":"https://D/<suffix>?d=1"} and remembers L under
 * the suffix; GET /<suffix> redirects (302) to L. A missing key, a body that is not such JSON, or a
 * missing domain or link gives 400 with {"error":{"code":400,"message":...}}.
 * The app's setting dynamic_links_api_url is pointed at {@link #shortLinksUrl()}.
 */
public class DynamicLinks {
    private final Map<String, String> links = new LinkedHashMap<>();
    private HttpServer server;

    public static DynamicLinks start() throws IOException {
        DynamicLinks service = new DynamicLinks();
        service.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.server.createContext("/", service::handle);
        service.server.start();
        return service;
    }

    /** The shortLinks endpoint with an API key, the value for the setting dynamic_links_api_url. */
    public String shortLinksUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/shortLinks?key=standin-key";
    }

    /** The long link a short link was made for, or null for a link this service did not make. */
    public synchronized String resolve(String shortLink) {
        return links.get(shortLink.substring(shortLink.lastIndexOf('/') + 1));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && "/v1/shortLinks".equals(path)) {
                shorten(exchange);
            } else if ("GET".equals(exchange.getRequestMethod()) && resolve(path) != null) {
                exchange.getResponseHeaders().add("Location", resolve(path));
                exchange.sendResponseHeaders(302, -1);
            } else {
                error(exchange, 404, "Not found: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private void shorten(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        // Only the presence of some key is checked, so any value passes, while Google's API
        // rejects a key it does not recognise.
        if (query == null || !query.matches("(.*&)?key=[^&]+(&.*)?")) {
            error(exchange, 400, "Method doesn't allow unregistered callers. Please use an API key.");
            return;
        }
        String domain;
        String link;
        try {
            JSONObject info = new JSONObject(read(exchange.getRequestBody())).getJSONObject("dynamicLinkInfo");
            domain = info.optString("dynamicLinkDomain", "");
            link = info.optString("link", "");
        } catch (JSONException e) {
            error(exchange, 400, "Invalid JSON payload received.");
            return;
        }
        if (domain.isEmpty() || link.isEmpty()) {
            error(exchange, 400, domain.isEmpty() ? "Missing dynamicLinkDomain" : "Missing link");
            return;
        }
        String suffix;
        synchronized (this) {
            // The suffix is the link count in base 36 followed by the link's hash modulo 1296 in
            // base 36, so it is only a few characters long; for example, the first link with a
            // remainder of 100 gives "1" + "2s" = "12s". The real service makes 17-character
            // unguessable suffixes by default and short ones only when asked.
            suffix = Integer.toString(links.size() + 1, 36) + Integer.toString(Math.abs(link.hashCode()) % 1296, 36);
            links.put(suffix, link);
        }
        String shortLink = "https://" + domain + "/" + suffix;
        try {
            // Only shortLink and previewLink are returned, while the real service can also add a
            // warning list beside them.
            send(exchange, 200, new JSONObject().put("shortLink", shortLink).put("previewLink", shortLink + "?d=1"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        try {
            send(exchange, code, new JSONObject().put("error",
                    new JSONObject().put("code", code).put("message", message)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
