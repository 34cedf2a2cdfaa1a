/*
 * Each request goes through handle. Offline mode answers 503 first, and /files/ paths are
 * resolved, normalized and kept inside the files folder. The named endpoints build JSON from the
 * data read once at start. Envelope answers, failures included, go out with HTTP 200 and carry
 * their code in the body: 0 for success, 400 or 404 otherwise. Offline mode and missing files use
 * real HTTP statuses instead. A bad pageNum or pageSize becomes code 400. The pack readers share
 * one lock with addPack, and each uploaded gcmId is kept in arrival order for tokens().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's own server, which cannot be had here: a plain HTTP server on a free
 * localhost port that answers the endpoints the app calls from stubs/server/data.json and serves
 * the image files in stubs/server/files. Every answer is wrapped in the {code, message, data}
 * envelope; paging, category filters and search are computed from the data.
 */
public final class StickerServer {
    private final HttpServer http;
    private final Path root;
    private final JsonObject data;
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean offline;

    private StickerServer(Path root) throws IOException {
        this.root = root;
        try (Reader reader = new InputStreamReader(Files.newInputStream(root.resolve("data.json")), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on a free port, serving the stubs/server folder {@code root}. */
    public static StickerServer start(Path root) throws IOException {
        StickerServer server = new StickerServer(root);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The push tokens uploaded so far, oldest first. */
    public List<String> tokens() {
        return new ArrayList<>(tokens);
    }

    /** Test hook: while offline every request fails with 503, as a server out of reach would. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Test hook: a pack (the fields of data.json's packs) served from now on. */
    public synchronized void addPack(JsonObject pack) {
        data.getAsJsonArray("packs").add(pack);
    }

    public static void main(String[] args) throws Exception {
        StickerServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/server"));
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (offline) {
                send(exchange, 503, "text/plain", "offline".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/")) {
                Path file = root.resolve("files").resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(root.resolve("files")) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = file.toString().endsWith(".png") ? "image/png" : "image/webp";
                    send(exchange, 200, type, Files.readAllBytes(file));
                }
                return;
            }
            JsonElement body;
            switch (path) {
                case "/v1/stickermaker/stickers/list":
                    body = list(query);
                    break;
                case "/v1/stickermaker/explore":
                    body = explore(query);
                    break;
                case "/v1/stickermaker/search":
                    body = search(query);
                    break;
                case "/v1/mediation/ads":
                    body = data.get("ads");
                    break;
                case "/v1/users/update-user-info":
                    if (query.get("gcmId") == null) {
                        result(exchange, 400, "gcmId missing", null);
                        return;
                    }
                    tokens.add(query.get("gcmId"));
                    body = null;
                    break;
                default:
                    result(exchange, 404, "no such endpoint", null);
                    return;
            }
            result(exchange, 0, "success", body);
        } catch (NumberFormatException e) {
            result(exchange, 400, "bad number: " + e.getMessage(), null);
        }
    }

    private synchronized JsonObject list(Map<String, String> query) {
        String category = query.get("pageName");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("packs")) {
            JsonObject pack = e.getAsJsonObject();
            // a page is a category of the home tabs, or a tag of the recommended screen
            boolean match = pack.get("tag").getAsString().equals(category);
            for (JsonElement c : pack.getAsJsonArray("categories")) {
                match |= c.getAsString().equals(category);
            }
            if (match) {
                matches.add(resource(pack));
            }
        }
        JsonObject out = new JsonObject();
        out.add("resourceList", page(matches, query));
        return out;
    }

    private synchronized JsonObject explore(Map<String, String> query) {
        List<JsonObject> images = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("packs")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("stickers")) {
                JsonObject model = new JsonObject();
                model.addProperty("imageUrl", baseUrl() + "files/" + s.getAsString());
                images.add(model);
            }
        }
        JsonObject out = new JsonObject();
        out.add("resourceList", page(images, query));
        return out;
    }

    /** Packs whose name or tag holds the words; with no match, the recommended packs instead. */
    private synchronized JsonObject search(Map<String, String> query) {
        String words = query.getOrDefault("searchContent", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> matches = new ArrayList<>();
        List<JsonObject> recommended = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("packs")) {
            JsonObject pack = e.getAsJsonObject();
            String name = pack.get("name").getAsString().toLowerCase(Locale.ROOT);
            String tag = pack.get("tag").getAsString().toLowerCase(Locale.ROOT);
            if (!words.isEmpty() && (name.contains(words) || tag.contains(words))) {
                matches.add(resource(pack));
            }
            if (pack.get("recommended").getAsBoolean()) {
                recommended.add(resource(pack));
            }
        }
        JsonObject out = new JsonObject();
        out.add("resourceList", page(matches, query));
        out.add("recommendResourceList", matches.isEmpty() ? page(recommended, query) : new JsonArray());
        return out;
    }

    /** A pack of the data file as the app's StickerResource, with absolute image URLs. */
    private JsonObject resource(JsonObject pack) {
        JsonObject res = new JsonObject();
        res.addProperty("key", pack.get("key").getAsString());
        res.addProperty("name", pack.get("name").getAsString());
        res.addProperty("tag", pack.get("tag").getAsString());
        res.addProperty("editor", pack.get("editor").getAsString());
        res.addProperty("lockType", pack.get("lockType").getAsInt());
        res.addProperty("animated", pack.get("animated").getAsBoolean());
        res.addProperty("trayImageFile", baseUrl() + "files/" + pack.get("tray").getAsString());
        JsonArray stickers = new JsonArray();
        for (JsonElement s : pack.getAsJsonArray("stickers")) {
            JsonObject sticker = new JsonObject();
            sticker.addProperty("imageFileName", s.getAsString());
            sticker.addProperty("imageUrl", baseUrl() + "files/" + s.getAsString());
            JsonArray emojis = new JsonArray();
            emojis.add(pack.get("emoji").getAsString());
            sticker.add("emojis", emojis);
            stickers.add(sticker);
        }
        res.add("stickerMakerList", stickers);
        return res;
    }

    /** Page pageNum (from 1) of pageSize items. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> query) {
        int pageNum = Integer.parseInt(query.getOrDefault("pageNum", "1"));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * pageSize); i < items.size() && i < pageNum * pageSize; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void result(HttpExchange exchange, int code, String message, JsonElement body) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", body);
        send(exchange, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
