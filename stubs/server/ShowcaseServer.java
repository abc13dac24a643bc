// A small working replacement for the app's showcase server (the add-on service behind
// http://showcase-server.example:3003/api/UploadItems/..., which cannot be had). JDK only, in memory, starts empty.
// Run: java stubs/server/ShowcaseServer.java [port]   (127.0.0.1, default port 3003). The app keeps its address;
// a hosts file given to the app's JVM with -Djdk.net.hosts.file maps showcase-server.example to 127.0.0.1.
//   GET  /api/UploadItems/getListUploadItem?current_page=1&lim=100&sort_type=0  -> JSON array, one 1-based page
//   POST /api/UploadItems/uploadFile?folder=Addon&ext=zip  (raw bytes)          -> URL of the stored file (text)
//   POST /api/UploadItems/uploadAddon  (UploadItem JSON)                         -> the stored item, with "id"
//   POST /api/UploadItems/updateAddon  (UploadItem JSON with "id")               -> the stored item; 404 if unknown
//   GET  /files/<folder>/<n>.<ext>                                               -> the uploaded bytes

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An in-memory HTTP service that keeps add-ons as raw JSON object text and uploaded files as byte
 * arrays, both lost when the process stops. start binds to loopback, records the bound port and
 * sends every request to handle, which routes on method and path and answers itself, including
 * 404s. The regex helpers member, text and number read single members of the stored JSON text for
 * sorting, id matching and keeping the rating. Ids and file numbers come from two counters that
 * only grow, so neither is ever reused.
 */
public class ShowcaseServer {

    private static final String API = "/api/UploadItems/";
    private static final String JSON = "application/json; charset=utf-8";

    private final List<String> items = new ArrayList<>(); // add-ons as raw JSON object text, in upload order
    private final Map<String, byte[]> files = new HashMap<>(); // "<folder>/<n>.<ext>" -> bytes
    /**
     * Ids are handed out as JSON strings starting at "1"; file numbers are shared by all folders,
     * so "Addon/1.zip" and "Images/2.png" never clash.
     */
    private int nextId = 1;
    private int nextFile = 1;
    /**
     * Read back after binding because port 0 lets the system choose; the real value goes into the
     * URLs uploadFile returns.
     */
    private int port;

    public static HttpServer start(int port) throws IOException {
        ShowcaseServer showcase = new ShowcaseServer();
        // A backlog of 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        showcase.port = server.getAddress().getPort();
        // One context for "/" sends every path to handle, which answers unknown paths with 404
        // itself.
        server.createContext("/", showcase::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 3003);
        System.out.println("Showcase server replacement listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Synchronized so a request's changes to the list, the map and the counters are complete
     * before another request reads them.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = ex.getRequestMethod().equals("POST");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        // The body is read in full before routing, even for GET, so the exchange's input is
        // drained on every path.
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (!post && path.equals(API + "getListUploadItem")) {
                int page = Integer.parseInt(query.getOrDefault("current_page", "1"));
                int lim = Integer.parseInt(query.getOrDefault("lim", "100"));
                int sort = Integer.parseInt(query.getOrDefault("sort_type", "0"));
                if (page < 1 || lim < 1 || sort < 0 || sort > 2) {
                    send(ex, 400, "text/plain", "bad current_page, lim or sort_type");
                    return;
                }
                List<String> sorted = new ArrayList<>(items);
                sorted.sort(order(sort));
                // Computed in long so a huge page times lim cannot overflow; e.g. 250 items, page
                // 3, lim 100 gives from 200 and to 250, and any page past the end gives an empty
                // array.
                int from = (int) Math.min((long) (page - 1) * lim, sorted.size());
                int to = (int) Math.min((long) from + lim, sorted.size());
                send(ex, 200, JSON, "[" + String.join(",", sorted.subList(from, to)) + "]");
            } else if (post && path.equals(API + "uploadFile")) {
                String folder = query.get("folder");
                String ext = query.get("ext");
                // These patterns allow no dot or slash, so the stored name is always
                // "<folder>/<n>.<ext>" with one folder level.
                if (folder == null || ext == null || !folder.matches("[A-Za-z0-9_-]+") || !ext.matches("[A-Za-z0-9]+")) {
                    send(ex, 400, "text/plain", "bad folder or ext");
                    return;
                }
                String name = folder + "/" + nextFile++ + "." + ext;
                files.put(name, body);
                send(ex, 200, "text/plain; charset=utf-8", "http://showcase-server.example:" + port + "/files/" + name);
            } else if (post && path.equals(API + "uploadAddon")) {
                String item = object(body);
                if (item == null) {
                    send(ex, 400, "text/plain", "not a JSON object");
                    return;
                }
                // The new id is put first, so if the client also sent an "id", member and text
                // find the server's one.
                item = withId(item, String.valueOf(nextId++));
                items.add(item);
                send(ex, 200, JSON, item);
            } else if (post && path.equals(API + "updateAddon")) {
                String item = object(body);
                String id = item == null ? null : text(item, "id");
                // With no object or no id the loop never runs and the request falls through to the
                // 404.
                for (int i = 0; id != null && i < items.size(); i++) {
                    if (id.equals(text(items.get(i), "id"))) {
                        // the app's UploadItem has no rating: the stored one is kept
                        String rating = text(items.get(i), "rating");
                        // The stored rating is put back only when the incoming item has none; e.g.
                        // stored "rating":4 and incoming {"name":"x"} gives
                        // {"rating":4,"name":"x"}.
                        item = rating == null || member(item, "rating") != null ? item : "{\"rating\":" + rating + "," + item.substring(1);
                        items.set(i, item);
                        send(ex, 200, JSON, item);
                        return;
                    }
                }
                send(ex, 404, "text/plain", "no add-on with that id");
            } else if (!post && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                String name = path.substring(7);
                // The content type follows the extension only, not the bytes.
                String type = name.endsWith(".zip") ? "application/zip" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
                send(ex, 200, type, files.get(name));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (NumberFormatException e) {
            // Only the paging parameters throw this here; number catches its own parse errors.
            send(ex, 400, "text/plain", "not a number: " + e.getMessage());
        }
    }

    // 0 newest: createdAt ascending (the app stores it negated); 1 rating: "rating" highest first, absent = 0;
    // 2 hot: downloadCount ascending (the app lowers it by one per download). Ties: newest first.
    private static Comparator<String> order(int sort) {
        // An item without a parseable createdAt sorts as 0.
        Comparator<String> newest = Comparator.comparingDouble(item -> number(item, "createdAt"));
        if (sort == 1) {
            // Negating puts higher ratings first: 5 becomes -5, which sorts before -3.
            return Comparator.<String>comparingDouble(item -> -number(item, "rating")).thenComparing(newest);
        }
        if (sort == 2) {
            return Comparator.<String>comparingDouble(item -> number(item, "downloadCount")).thenComparing(newest);
        }
        return newest;
    }

    // Finds a member "name": <string or number or null> of a flat JSON object (a quote after a backslash is inside a string).
    private static Matcher member(String json, String name) {
        // The lookbehind rejects a name whose opening quote is escaped, and the value is a quoted
        // string that may contain escapes, a run of number characters, or null; the first match in
        // the text wins.
        Matcher m = Pattern.compile("(?<!\\\\)\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[-+.0-9eE]+|null)").matcher(json);
        return m.find() ? m : null;
    }

    private static String text(String json, String name) {
        Matcher m = member(json, name);
        // JSON null gives null like a missing member; otherwise only the outer quotes are removed,
        // so "7" yields 7 and escapes inside stay as written.
        return m == null || m.group(1).equals("null") ? null : m.group(1).replaceAll("^\"|\"$", "");
    }

    private static double number(String json, String name) {
        String value = text(json, name);
        try {
            // A missing member or text that is not a number, such as "high", counts as 0.
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String withId(String json, String id) {
        // For "{}" the rest is "}", giving {"id":"3"}; for {"a":1} it gives {"id":"3","a":1}.
        String rest = json.substring(1).trim();
        return "{\"id\":\"" + id + "\"" + (rest.startsWith("}") ? "" : ",") + rest;
    }

    private static String object(byte[] body) {
        String json = new String(body, StandardCharsets.UTF_8).trim();
        // Only the first and last characters are checked; the content is not parsed.
        return json.startsWith("{") && json.endsWith("}") ? json : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty key are skipped; a repeated key keeps its last
                // value.
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, where 0 would mean a chunked body of
        // unknown length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
