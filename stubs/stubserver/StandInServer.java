// Stand-in for the app's list server (plain HTTP on 127.0.0.1:8765) and for the YouTube Data API v3
// videos endpoint (HTTPS on 127.0.0.1:443, host www.googleapis.com). Answers are built from
// data/lists.json and data/videos.json on every request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static final Color[] THUMB_COLORS = {
            new Color(0xE53935), new Color(0x1E88E5), new Color(0x43A047)};

    private final File dataDir;
    private final ExecutorService executor;
    private final HttpServer http;
    private final HttpsServer https;

    private StandInServer(File dataDir, File keystore, char[] password) throws Exception {
        this.dataDir = dataDir;
        executor = Executors.newCachedThreadPool();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveList(exchange);
            }
        });
        http.setExecutor(executor);

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveYouTube(exchange);
            }
        });
        https.setExecutor(executor);
    }

    public static StandInServer start(File dataDir, File keystore, char[] password) throws Exception {
        StandInServer server = new StandInServer(dataDir, keystore, password);
        server.http.start();
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    private void serveList(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject lists = read("lists.json").getAsJsonObject();
        if (path.equals("/real") || path.equals("/config")) {
            JsonObject key = new JsonObject();
            key.addProperty("apikey", lists.get("apikey").getAsString());
            JsonArray array = new JsonArray();
            array.add(key);
            sendJson(exchange, 200, array);
        } else if (path.equals("/fine") || path.equals("/default")) {
            JsonObject fine = new JsonObject();
            fine.add("music", music(lists));
            fine.add("video", lists.get("video"));
            fine.add("keywords", lists.get("keywords"));
            sendJson(exchange, 200, fine);
        } else if (path.equals("/content")) {
            sendJson(exchange, 200, music(lists));
        } else if (path.equals("/video")) {
            sendJson(exchange, 200, lists.get("video"));
        } else if (path.startsWith("/audio/") && listsAudio(lists, path)) {
            send(exchange, 200, "audio/wav", silentWav());
        } else if (path.startsWith("/thumb/") && path.endsWith(".png")) {
            String id = path.substring("/thumb/".length(), path.length() - ".png".length());
            JsonArray videos = read("videos.json").getAsJsonArray();
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    send(exchange, 200, "image/png", png(THUMB_COLORS[i % THUMB_COLORS.length]));
                    return;
                }
            }
            notFound(exchange);
        } else {
            notFound(exchange);
        }
    }

    private void serveYouTube(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/youtube/v3/videos")) {
            notFound(exchange);
            return;
        }
        // The part parameter is ignored: snippet, contentDetails and statistics always come back,
        // whereas the YouTube Data API returns only the parts named in part and rejects a request
        // that lacks it.
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String apiKey = read("lists.json").getAsJsonObject().get("apikey").getAsString();
        // A missing or wrong key gets an error body with only code and message, without the errors
        // list and status that the real API puts in it.
        if (!apiKey.equals(query.get("key"))) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "API key not valid. Please pass a valid API key.");
            JsonObject body = new JsonObject();
            body.add("error", error);
            sendJson(exchange, 400, body);
            return;
        }
        Map<String, JsonObject> videos = new HashMap<>();
        for (JsonElement e : read("videos.json").getAsJsonArray()) {
            videos.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        JsonArray items = new JsonArray();
        String ids = query.get("id");
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject v = videos.get(id);
            if (v == null) {
                continue;
            }
            JsonObject high = new JsonObject();
            // Only a high thumbnail is given, and it points at this server's plain HTTP port,
            // while the real API lists several thumbnail sizes on its own image host.
            high.addProperty("url", "http://localhost:8765/thumb/" + id + ".png");
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("high", high);
            JsonObject snippet = pick(v, "title", "publishedAt", "channelTitle");
            snippet.add("thumbnails", thumbnails);
            JsonObject item = pick(v, "id");
            item.add("snippet", snippet);
            item.add("contentDetails", pick(v, "duration"));
            item.add("statistics", pick(v, "viewCount", "likeCount", "dislikeCount"));
            items.add(item);
        }
        JsonObject body = new JsonObject();
        // The body carries only kind and items; the real response also has etag and pageInfo.
        body.addProperty("kind", "youtube#videoListResponse");
        body.add("items", items);
        sendJson(exchange, 200, body);
    }

    // Music entries as the app reads them: the audio address goes out as reversed Base64 in "path".
    private JsonArray music(JsonObject lists) {
        JsonArray music = new JsonArray();
        for (JsonElement e : lists.getAsJsonArray("music")) {
            JsonObject source = e.getAsJsonObject();
            JsonObject entry = pick(source, "id", "title", "artist", "lyric", "duration");
            String encoded = Base64.getEncoder().encodeToString(
                    source.get("url").getAsString().getBytes(StandardCharsets.UTF_8));
            entry.addProperty("path", new StringBuilder(encoded).reverse().toString());
            music.add(entry);
        }
        return music;
    }

    private static JsonObject pick(JsonObject source, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            out.add(field, source.get(field));
        }
        return out;
    }

    private boolean listsAudio(JsonObject lists, String path) {
        return lists.getAsJsonArray("audio").contains(new JsonPrimitive(path.substring("/audio/".length())));
    }

    private JsonElement read(String name) throws IOException {
        try (Reader reader = new InputStreamReader(
                new FileInputStream(new File(dataDir, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    // One second of 8 kHz, 16-bit mono silence.
    private static byte[] silentWav() {
        int dataSize = 8000 * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000 * 2);
        b.putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        return b.array();
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
