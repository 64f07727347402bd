// Stand-in for the Smarter FridgeCam (a camera with a cloud agent, not rebuilt): its agent answers the
// app's HTTP requests on this machine, and the camera publishes its status in the database as the real
// one does.
package standins;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The agent answers GET {agentUrl}/{command} on 127.0.0.1 (a port the OS picks), where agentUrl is
 * agentBaseUrl() + the device id the camera got at BlinkUp (connect). The camera's status lives in
 * devices/{id}/status: device_model, agent_url, feed (the key the agent wants in the "authorization"
 * header), online_state, rssi, rssi_state, battery_percentage, charging, flash_mode, torch,
 * calibration_state, last_update.
 *
 * Commands and what the camera does (401 for a missing or wrong key where one is needed, 504 while
 * the camera is offline or asleep, 404 for an unknown command or device):
 * - od_start_feed, resume_feed: starts streaming, calibration_state "calibration_started".
 * - od_feed: {"f": Base64 JPEG} of the current view while streaming (each frame differs), else 409.
 * - od_stop_feed: stops streaming, calibration_state "streaming_finished" (the view is captured).
 * - od_cancel_feed: stops streaming, calibration_state "calibration_cancelled".
 * - confirm_door_closed: calibrates from the captured view: a moment after the answer,
 *   calibration_state becomes the result set with setCalibrationResult (default
 *   "calibration_finished"); 409 if nothing was captured.
 * - server_restart: stops streaming, calibration_state "wait_for_calibration".
 * - torch_on, torch_off: torch 1 / 0.
 * - reposition (no key): half calibration; a moment after the answer, calibration_state becomes
 *   the calibration result.
 * - stop_camera: the camera switches off, online_state "offline".
 * - set_flash_mode?mode=1|2|3: flash_mode "auto" / "on" / "off"; another mode is 400.
 * - factory_reset (no key): forgets calibration, settings and key and goes offline waiting for BlinkUp.
 * - multicam_add_to_group?slaves=id: adds the camera id to this camera's group (multicam_slaves).
 */
public class FridgeCamera {
    private static final long WORK_MILLIS = 150;
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final Set<String> group = new LinkedHashSet<>();
    private String deviceId;
    private String key;
    private boolean online;
    private boolean stopped;
    private boolean asleep;
    private boolean streaming;
    private boolean captured;
    private int frame;
    private String calibrationResult = "calibration_finished";

    private FridgeCamera(HttpServer server) {
        this.server = server;
    }

    /** Starts the camera's agent on 127.0.0.1. */
    public static FridgeCamera start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        FridgeCamera camera = new FridgeCamera(server);
        server.createContext("/", camera::handle);
        server.start();
        return camera;
    }

    /** The agent stops answering (the connection is refused). */
    public void stop() {
        synchronized (this) {
            if (stopped) return;
            stopped = true;
        }
        // Outside the lock: stopping waits for the server's thread, which may be waiting for it.
        server.stop(0);
    }

    /** What BlinkUp makes the agent URL from: this base followed by the device id. */
    public String agentBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String agentUrl() {
        return agentBaseUrl() + deviceId;
    }

    public synchronized String deviceId() {
        return deviceId;
    }

    /** The camera joins the Wi-Fi with the id BlinkUp gave it and reports its status, online and uncalibrated. */
    public synchronized FridgeCamera connect(String id) {
        deviceId = id;
        key = UUID.randomUUID().toString();
        online = true;
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("device_model", "SMFRI00");
        status.put("agent_url", agentUrl());
        status.put("feed", key);
        status.put("online_state", "online");
        status.put("rssi", -52);
        status.put("rssi_state", "high");
        status.put("battery_percentage", 87);
        status.put("charging", false);
        status.put("flash_mode", "off");
        status.put("torch", 0);
        status.put("calibration_state", "wait_for_calibration");
        status().updateChildren(status);
        return this;
    }

    /** Sets a status value as the camera reports it (for example rssi_state "low" or online_state "offline"). */
    public synchronized void report(String key, Object value) {
        if ("online_state".equals(key)) online = "online".equals(value);
        status().child(key).setValue(value);
    }

    /** The camera dozes to save its battery: the agent answers 504 until the pin is pressed (wake). */
    public synchronized void sleep() {
        asleep = true;
    }

    public synchronized void wake() {
        asleep = false;
    }

    /** The calibration_state that calibrating or repositioning ends in (e.g. "angle_outside_of_range"). */
    public synchronized void setCalibrationResult(String state) {
        calibrationResult = state;
    }

    /** The commands received so far, in order, e.g. "set_flash_mode?mode=2". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized Set<String> group() {
        return new LinkedHashSet<>(group);
    }

    /** Work the camera does after the agent has answered: the status changes a moment later. */
    private void later(String key, Object value) {
        Thread work = new Thread(() -> {
            try {
                Thread.sleep(WORK_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            report(key, value);
        });
        work.setDaemon(true);
        work.start();
    }

    private DatabaseReference status() {
        return FirebaseDatabase.getInstance().getReference("devices").child(deviceId).child("status");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        byte[] body;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String[] parts = path.split("/");
            String command = parts.length == 3 ? parts[2] : "";
            if (deviceId == null || parts.length != 3 || !parts[1].equals(deviceId)) {
                code = 404;
                body = "no such device".getBytes(StandardCharsets.UTF_8);
            } else {
                requests.add(query == null ? command : command + "?" + query);
                String auth = exchange.getRequestHeaders().getFirst("authorization");
                String[] answer = answer(command, params(query), auth);
                code = Integer.parseInt(answer[0]);
                body = answer[1].getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String[] answer(String command, Map<String, String> params, String auth) {
        boolean keyless = command.equals("reposition") || command.equals("factory_reset");
        if (!keyless && (key == null || !key.equals(auth))) return reply(401, "unauthorized");
        if (!online) return reply(504, "camera offline");
        if (asleep) return reply(504, "camera asleep");
        switch (command) {
            case "od_start_feed":
            case "resume_feed":
                streaming = true;
                captured = false;
                report("calibration_state", "calibration_started");
                return ok();
            case "od_feed":
                if (!streaming) return reply(409, "not streaming");
                return reply(200, "{\"f\":\"" + Base64.getEncoder().encodeToString(nextFrame()) + "\"}");
            case "od_stop_feed":
                if (streaming) captured = true;
                streaming = false;
                report("calibration_state", "streaming_finished");
                return ok();
            case "od_cancel_feed":
                streaming = false;
                captured = false;
                report("calibration_state", "calibration_cancelled");
                return ok();
            case "confirm_door_closed":
                if (!captured) return reply(409, "no view captured");
                captured = false;
                later("calibration_state", calibrationResult);
                return ok();
            case "server_restart":
                streaming = false;
                report("calibration_state", "wait_for_calibration");
                return ok();
            case "torch_on":
            case "torch_off":
                report("torch", command.equals("torch_on") ? 1 : 0);
                return ok();
            case "reposition":
                later("calibration_state", calibrationResult);
                return ok();
            case "stop_camera":
                streaming = false;
                report("online_state", "offline");
                return ok();
            case "set_flash_mode": {
                String mode = params.get("mode");
                String flash = "1".equals(mode) ? "auto" : "2".equals(mode) ? "on" : "3".equals(mode) ? "off" : null;
                if (flash == null) return reply(400, "bad mode");
                report("flash_mode", flash);
                return ok();
            }
            case "factory_reset": {
                streaming = false;
                online = false;
                key = null;
                Map<String, Object> reset = new HashMap<>();
                reset.put("status/calibration_state", "wait_for_calibration");
                reset.put("status/online_state", "offline");
                reset.put("status/feed", null);
                reset.put("settings", null);
                FirebaseDatabase.getInstance().getReference("devices").child(deviceId).updateChildren(reset);
                return ok();
            }
            case "multicam_add_to_group": {
                String slave = params.get("slaves");
                if (slave == null || slave.isEmpty() || slave.equals(deviceId)) return reply(400, "bad camera");
                group.add(slave);
                Map<String, Object> members = new HashMap<>();
                for (String id : group) members.put(id, true);
                status().child("multicam_slaves").setValue(members);
                return ok();
            }
            default:
                return reply(404, "unknown command");
        }
    }

    /** A 64x48 view of the fridge; the frame number is drawn in so no two frames are alike. */
    private byte[] nextFrame() {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(230, 235, 240));
        g.fillRect(0, 0, 64, 48);
        g.setColor(new Color((frame * 37) % 256, 90, 160));
        g.fillRect(frame % 56, 10, 8, 28);
        g.dispose();
        frame++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null) return out;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String[] ok() {
        return reply(200, "{\"result\":\"OK\"}");
    }

    private static String[] reply(int code, String body) {
        return new String[]{String.valueOf(code), body};
    }
}
