/*
 * Stand-in for the app's backend, which can't be reached here: one server under the three names
 * that the app calls (admin.example, backend.example, images.example). It listens for HTTPS on
 * port 443 with the certificate that build/test-tls.sh makes; the JVM reaches it by the hosts
 * file and trust store that surefire's argLine names. It answers each action of api/api.php by
 * computing from its own small data set, stubs/server/data.json, and serves each image that the
 * data names as one solid colour, made when it is first asked for.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HttpsServer server;
    private static JsonObject data;
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** Starts the server with the data set as the file holds it. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try (Reader reader = new FileReader("stubs/server/data.json", StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/tls/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A wallpaper of the data set, as the server holds it now (its counters included). */
    public static synchronized JsonObject wallpaper(String id) {
        return find("wallpapers", "image_id", id);
    }

    /** The settings that get_settings answers, as the server holds them now. */
    public static synchronized JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = null;
        String type = "application/json";
        if (path.endsWith("/api/api.php")) {
            JsonElement json = api(query(exchange.getRequestURI().getRawQuery()));
            body = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.contains("/upload/")) {
            String file = path.substring(path.indexOf("/upload/") + 1);
            type = file.endsWith(".png") ? "image/png" : "image/jpeg";
            body = images.computeIfAbsent(file, BackendServer::image);
        }
        if (body == null || body.length == 0) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static synchronized JsonElement api(Map<String, String> query) {
        String action = query.getOrDefault("action", "");
        String id = query.getOrDefault("id", "");
        switch (action) {
            case "get_settings":
                return data.get("settings");
            case "get_privacy_policy":
                JsonObject policy = new JsonObject();
                policy.add("privacy_policy", data.get("privacy_policy"));
                return policy;
            case "get_category":
                JsonArray categories = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("categories")) {
                    JsonObject category = element.getAsJsonObject().deepCopy();
                    String categoryId = category.get("category_id").getAsString();
                    category.addProperty("total_wallpaper", wallpapers(w -> w.get("category_id").getAsString().equals(categoryId)).size());
                    categories.add(category);
                }
                return list("categories", categories);
            case "get_wallpapers":
                String order = query.getOrDefault("order", "recent");
                List<JsonObject> posts = wallpapers(w -> !order.equals("featured") || w.get("featured").getAsString().equals("yes"));
                if (order.equals("random")) {
                    Collections.shuffle(posts);
                } else if (order.equals("popular")) {
                    posts.sort(Comparator.comparingLong((JsonObject w) -> w.get("views").getAsLong()).reversed());
                }
                return posts(posts);
            case "get_category_detail":
                return posts(wallpapers(w -> w.get("category_id").getAsString().equals(id)));
            case "get_search":
                String[] words = query.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
                return posts(wallpapers(w -> {
                    String text = (w.get("image_name").getAsString() + " " + w.get("category_name").getAsString() + " " + w.get("tags").getAsString()).toLowerCase(Locale.ROOT);
                    for (String word : words) {
                        if (!text.contains(word)) {
                            return false;
                        }
                    }
                    return true;
                }));
            case "get_notifications":
                return list("notifications", data.getAsJsonArray("notifications"));
            case "view_count":
            case "download_count":
                JsonObject wallpaper = find("wallpapers", "image_id", id);
                if (wallpaper == null) {
                    return null;
                }
                String counter = action.equals("view_count") ? "views" : "downloads";
                wallpaper.addProperty(counter, wallpaper.get(counter).getAsLong() + 1);
                JsonArray result = new JsonArray();
                result.add(wallpaper);
                JsonObject response = new JsonObject();
                response.add("result", result);
                return response;
            default:
                return null;
        }
    }

    /** The wallpapers that pass the filter, latest first, each with its category's name. */
    private static List<JsonObject> wallpapers(Predicate<JsonObject> filter) {
        List<JsonObject> wallpapers = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject().deepCopy();
            wallpaper.addProperty("category_name", find("categories", "category_id", wallpaper.get("category_id").getAsString()).get("category_name").getAsString());
            if (filter.test(wallpaper)) {
                wallpapers.add(wallpaper);
            }
        }
        wallpapers.sort(Comparator.comparing((JsonObject w) -> w.get("date").getAsString()).reversed());
        return wallpapers;
    }

    private static JsonObject posts(List<JsonObject> wallpapers) {
        JsonArray posts = new JsonArray();
        wallpapers.forEach(posts::add);
        return list("posts", posts);
    }

    private static JsonObject list(String name, JsonArray items) {
        JsonObject response = new JsonObject();
        response.addProperty("status", "ok");
        response.addProperty("count", items.size());
        response.add(name, items);
        return response;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The image at a path under upload/: a category's image (300x200), a wallpaper's thumb
     * (upload/thumbs/, a sixth of its resolution) or the wallpaper at its resolution, in the
     * item's colour; null for a path that the data does not name.
     */
    private static byte[] image(String file) {
        String name = file.substring(file.lastIndexOf('/') + 1);
        JsonObject item = find("categories", "category_image", file);
        int width = 300;
        int height = 200;
        if (item == null) {
            for (JsonElement element : data.getAsJsonArray("wallpapers")) {
                JsonObject wallpaper = element.getAsJsonObject();
                String path = wallpaper.get("type").getAsString().equals("url") ? wallpaper.get("image_url").getAsString() : wallpaper.get("image_upload").getAsString();
                if (path.endsWith("/" + name)) {
                    item = wallpaper;
                    String[] resolution = wallpaper.get("resolution").getAsString().split("x");
                    int scale = file.startsWith("upload/thumbs/") ? 6 : 1;
                    width = Integer.parseInt(resolution[0]) / scale;
                    height = Integer.parseInt(resolution[1]) / scale;
                }
            }
        }
        if (item == null) {
            return new byte[0];
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(item.get("color").getAsString()));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
