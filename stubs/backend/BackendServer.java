/*
 * Stand-in for the app's own server (http://backend.example), which cannot be reached here.
 * A small HTTP server (the JDK's HttpServer) on this machine's loopback address. It answers the
 * endpoints that ServerApi and HoroscopeApi call from the JSON files in stubs/backend/data,
 * filters news by the language sent and gender icons by the gender sent, records the news items
 * marked viewed and the method of each endpoint's last request, and serves the images that its data names as plain placeholders and its sounds
 * as the app's own silent clip.
 * The app reaches it through the JVM's proxy settings (http.proxyHost, http.proxyPort), which
 * the tests and the start command set to proxyHost() and getPort().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {
    /** Times each news id was marked viewed. */
    public final Map<Integer, Integer> newsViews = new ConcurrentHashMap<>();
    /** The HTTP method of the last request to each endpoint. */
    public final Map<String, String> methods = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final File dataDir;

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts on a free port of the loopback address, answering from stubs/backend/data. */
    public static BackendServer start() throws IOException {
        return new BackendServer(new File(System.getProperty("user.dir"), "stubs/backend/data"));
    }

    public static String proxyHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            try (InputStream body = exchange.getRequestBody()) {
                params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/files/")) {
                reply(exchange, 200, placeholder(path.substring("/files/".length())));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            methods.put(name, exchange.getRequestMethod());
            File file = new File(dataDir, name + ".json");
            if (!file.isFile()) {
                reply(exchange, 404, new byte[0]);
                return;
            }
            JSONObject answer = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (name.equals("getNews")) {
                keep(answer, "lang", params.get("lang"));
            } else if (name.equals("genderIcons") && !"100".equals(params.get("gender"))) {
                keep(answer, "gender", params.get("gender"));
            } else if (name.equals("viewNews")) {
                newsViews.merge(Integer.parseInt(params.get("id")), 1, Integer::sum);
            }
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, new byte[0]);
        }
    }

    /** Keeps the data items whose field has the value sent; every item when nothing was sent. */
    private static void keep(JSONObject answer, String field, String value) throws Exception {
        if (value == null) return;
        JSONArray data = answer.getJSONArray("data");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            if (String.valueOf(data.getJSONObject(i).get(field)).equals(value)) kept.put(data.get(i));
        }
        answer.put("data", kept);
    }

    /** A solid PNG in a colour of its own for each image name; the app's silent clip for sounds. */
    private static byte[] placeholder(String fileName) throws IOException {
        if (fileName.endsWith(".aac")) {
            return Files.readAllBytes(new File(System.getProperty("user.dir"), "src/main/assets/audio/default.aac").toPath());
        }
        if (!fileName.endsWith(".png")) return new byte[0];
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (fileName.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
