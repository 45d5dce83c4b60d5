/*
 * REPLACEMENT for the app's VPN API server, which is not available here: a small working server,
 * JDK only, on loopback. Its state comes from pins.txt and profiles.txt beside this file (and the
 * .ovpn texts in profiles/); device bindings live in memory while it runs.
 *
 *   java stubs/api/ApiServer.java PORT [DATA_FOLDER]      (DATA_FOLDER defaults to stubs/api)
 *
 * POST login (login_pin, unique_key, brand_name), POST pin_expiry (pin), POST logout (pin)
 *   -> {"data": "..."};  GET files -> {"version", "files": [...]};  GET files/NAME -> the profile;
 *   GET flags/NAME.png -> a solid PNG in the profile's colour.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class ApiServer {

    static final class Pin {
        final LocalDate expiry;
        final boolean blocked;
        String device;

        Pin(LocalDate expiry, boolean blocked, String device) {
            this.expiry = expiry;
            this.blocked = blocked;
            this.device = device;
        }
    }

    static final class Profile {
        final String name, country, colour, user, password;

        Profile(String[] fields) {
            name = fields[0];
            country = fields[1];
            colour = fields[2];
            user = fields[3];
            password = fields[4];
        }
    }

    private final Map<String, Pin> pins = new HashMap<>();
    private final Map<String, Profile> profiles = new LinkedHashMap<>();
    private final Path data;
    private final String version;

    ApiServer(Path data) throws IOException {
        this.data = data;
        for (String[] f : rows(data.resolve("pins.txt"))) {
            pins.put(f[0], new Pin(LocalDate.parse(f[1]), Boolean.parseBoolean(f[2]), "-".equals(f[3]) ? null : f[3]));
        }
        for (String[] f : rows(data.resolve("profiles.txt"))) {
            profiles.put(f[0], new Profile(f));
        }
        // The list's version changes whenever the profile data does.
        version = Integer.toHexString(Files.readString(data.resolve("profiles.txt")).hashCode());
    }

    private static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split("\\|");
                for (int i = 0; i < fields.length; i++) fields[i] = fields[i].trim();
                rows.add(fields);
            }
        }
        return rows;
    }

    /** Why the PIN can't be used, or null when it can. */
    private String refusal(String pin) {
        Pin p = pins.get(pin);
        if (p == null) return "PIN not found";
        if (p.blocked) return "PIN is blocked";
        if (p.expiry.isBefore(LocalDate.now())) return "Pin expired on " + p.expiry;
        return null;
    }

    synchronized String login(String pin, String device) {
        String refusal = refusal(pin);
        if (refusal != null) return refusal;
        if (device == null || device.isEmpty()) return "IMI blank";
        Pin p = pins.get(pin);
        if (p.device != null && !p.device.equals(device)) return "PIN is already in use on another device";
        p.device = device;
        return "Logged in successfully";
    }

    synchronized String pinExpiry(String pin) {
        String refusal = refusal(pin);
        if (refusal != null) return refusal;
        Pin p = pins.get(pin);
        return p.device == null ? "IMI blank" : p.expiry.toString();
    }

    synchronized String logout(String pin) {
        Pin p = pins.get(pin);
        if (p == null) return "PIN not found";
        p.device = null;
        return "Logged out successfully";
    }

    String files(String base) {
        StringBuilder json = new StringBuilder("{\"version\":" + quote(version) + ",\"files\":[");
        String separator = "";
        for (Profile p : profiles.values()) {
            String credentials = Base64.getEncoder().encodeToString((p.user + ":" + p.password).getBytes(StandardCharsets.UTF_8));
            json.append(separator).append("{\"fileName\":").append(quote(p.country))
                .append(",\"flag\":").append(quote(base + "flags/" + p.name + ".png"))
                .append(",\"profileName\":").append(quote(p.name))
                .append(",\"credentials\":").append(quote(credentials)).append('}');
            separator = ",";
        }
        return json.append("]}").toString();
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                           URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        int status = 200;
        String type = "application/json";
        byte[] body;
        if ("POST".equals(method) && (path.equals("login") || path.equals("pin_expiry") || path.equals("logout"))) {
            Map<String, String> f = form(exchange);
            String message = path.equals("login") ? login(f.get("login_pin"), f.get("unique_key"))
                : path.equals("pin_expiry") ? pinExpiry(f.get("pin")) : logout(f.get("pin"));
            body = ("{\"data\":" + quote(message) + "}").getBytes(StandardCharsets.UTF_8);
        } else if ("GET".equals(method) && path.equals("files")) {
            body = files(base).getBytes(StandardCharsets.UTF_8);
        } else if ("GET".equals(method) && path.startsWith("files/") && profiles.containsKey(path.substring(6))) {
            type = "application/octet-stream";
            body = Files.readAllBytes(data.resolve("profiles").resolve(path.substring(6)));
        } else if ("GET".equals(method) && path.startsWith("flags/") && profiles.containsKey(path.substring(6).replaceAll("\\.png$", ""))) {
            type = "image/png";
            body = flag(profiles.get(path.substring(6).replaceAll("\\.png$", "")).colour);
        } else {
            status = 404;
            body = "{\"data\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(method + " /" + path + " -> " + status);
        send(exchange, status, type, body);
    }

    static byte[] flag(String colour) throws IOException {
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        var g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(colour, 16)));
        g.fillRect(0, 0, 48, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args[0]);
        ApiServer api = new ApiServer(Path.of(args.length > 1 ? args[1] : "stubs/api"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                api.handle(exchange);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                send(exchange, 500, "application/json", "{\"data\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("API server on http://127.0.0.1:" + port + "/");
    }
}
