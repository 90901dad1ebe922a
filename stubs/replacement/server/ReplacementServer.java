/*
 * A stand-in for the app's backend, which can't be had here. One small HTTP server on 127.0.0.1
 * serves the three path families the app calls (see Store for the state and the seeded logins):
 *   /api/...  live version: query, form, JSON and multipart parameters merged into one map;
 *             replies {success, msg, errorCode, body} (ApiRoutes), and the CuscResult calls
 *             {code:"00000", message, result} (ApiRoutes.cusc)
 *   /uis/...  second version: JSON posts carrying token and userId; replies {retCode, retMsg, ...}
 *             (UisRoutes)
 *   /upload/..., /files/...  uploaded files served back, and the notices' pages
 *   /user.html  the user agreement page
 * It routes on the path only (any Host), always answers HTTP 200 with JSON, and computes every
 * reply from its in-memory state. Payment can't complete here: pay orders stay unpaid; the
 * wallet is credited only by the server's own recharge path, POST /admin/credit (phone, sum in
 * yuan), which stands for the payment notice the real backend would get.
 *
 * Start: ReplacementServer.start(port) (0 = any free port) from tests, or
 *   java -cp <classes>:gson.jar replacement.server.ReplacementServer [port]   (default 8283).
 * start() sets the System property "watermeter.server" that UrlConfig.host and URLManager read.
 */
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReplacementServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    final Store store;
    private final ApiRoutes api;
    private final UisRoutes uis;

    private ReplacementServer(HttpServer http) {
        this.http = http;
        this.store = new Store(this);
        this.api = new ApiRoutes(store);
        this.uis = new UisRoutes(store);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static ReplacementServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ReplacementServer server = new ReplacementServer(http);
            http.start();
            System.setProperty("watermeter.server", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("replacement server: cannot bind port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Stand-in API for tests: an /api/ call made as the user with that phone, as if it came over HTTP; the reply as JSON. */
    public String api(String path, String phone, String... keysAndValues) {
        synchronized (store) {
            Params p = new Params();
            Store.User u = phone == null ? null : store.userByPhone(phone);
            p.token = u == null ? null : u.token;
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                p.values.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return GSON.toJson(api.handle(path, p));
        }
    }

    /** Stand-in API for tests: a /uis/ call made as the user with that phone, as if it came over HTTP; the reply as JSON. */
    public String uis(String path, String phone, String... keysAndValues) {
        synchronized (store) {
            Params p = new Params();
            Store.User u = phone == null ? null : store.userByPhone(phone);
            p.token = u == null ? null : u.token;
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                p.values.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return GSON.toJson(uis.handle(path, p));
        }
    }

    /** Stand-in API for tests: the pay orders made, one "phone|paytype|sum|status" line each. */
    public List<String> payOrders() {
        synchronized (store) {
            List<String> lines = new java.util.ArrayList<>();
            for (Store.PayOrder o : store.payOrders) {
                lines.add(store.user(o.userId).phone + "|" + o.paytype + "|" + Store.yuan(o.cents) + "|" + o.status);
            }
            return lines;
        }
    }

    /** Stand-in API for tests: the feedback kept, one "phone|type|text" line each. */
    public List<String> feedbacks() {
        synchronized (store) {
            List<String> lines = new java.util.ArrayList<>();
            for (Store.Feedback f : store.feedbacks) {
                lines.add(f.mobile + "|" + f.type + "|" + f.opinion);
            }
            return lines;
        }
    }

    /** Stand-in API for tests: the paths of the files uploaded so far. */
    public List<String> uploads() {
        synchronized (store) {
            List<String> paths = new java.util.ArrayList<>();
            for (String path : store.files.keySet()) {
                if (path.startsWith("/upload/")) {
                    paths.add(path);
                }
            }
            return paths;
        }
    }

    /** Stand-in API for tests: publishes an app version (its update file of size bytes served at the download url). */
    public void publishApp(String version, String content, boolean mustUpdate, int size) {
        synchronized (store) {
            store.appVersion = version;
            store.appUpdateContent = content;
            store.appMustUpdate = mustUpdate ? "1" : "0";
            store.files.put(store.appDownUrl, new byte[size]);
        }
    }

    /** Stand-in API for tests: the SMS code last sent to that phone and not used yet, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            String[] code = store.smsCodes.get(phone);
            return code == null ? null : code[0];
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8283);
        System.out.println("replacement server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] raw = readAll(ex.getRequestBody());
            if (ex.getRequestMethod().equals("GET") && (path.startsWith("/upload/") || path.startsWith("/files/") || path.equals("/user.html"))) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path);
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file,
                        path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=UTF-8" : "image/jpeg");
                return;
            }
            Params p = parse(ex, raw);
            Object reply;
            synchronized (store) {
                if (path.startsWith("/api/")) {
                    reply = api.handle(path.substring(5), p);
                } else if (path.startsWith("/uis/")) {
                    reply = uis.handle(path.substring(5), p);
                } else if (path.equals("/admin/credit")) {
                    reply = store.adminCredit(p);
                } else {
                    reply = Store.map("success", false, "msg", "unknown path " + path, "errorCode", "404", "body", null);
                }
            }
            send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, GSON.toJson(Store.map("success", false, "msg", "服务器错误: " + e,
                    "errorCode", "10001", "retCode", "10001", "retMsg", "服务器错误: " + e, "code", "10001",
                    "message", String.valueOf(e), "body", null)).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query string, then the body (JSON, multipart or urlencoded, told apart by its first bytes). */
    private Params parse(HttpExchange ex, byte[] raw) {
        Params p = new Params();
        p.token = ex.getRequestHeaders().getFirst("token");
        decodeForm(ex.getRequestURI().getRawQuery(), p.values);
        String text = new String(raw, StandardCharsets.ISO_8859_1).trim();
        if (text.startsWith("{")) {
            Map<String, Object> json = GSON.fromJson(new String(raw, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            p.values.putAll(json);
        } else if (text.startsWith("--")) {
            parseMultipart(raw, p);
        } else if (!text.isEmpty()) {
            decodeForm(new String(raw, StandardCharsets.UTF_8), p.values);
        }
        if (p.token == null && p.values.get("token") != null) {
            p.token = String.valueOf(p.values.get("token"));
        }
        return p;
    }

    private static void decodeForm(String s, Map<String, Object> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /** Text parts become values; parts with a file name are kept as uploads. */
    private static void parseMultipart(byte[] raw, Params p) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = all.substring(0, all.indexOf("\r\n"));
        int pos = 0;
        while (true) {
            int start = all.indexOf(boundary, pos);
            if (start < 0) break;
            start += boundary.length();
            if (all.startsWith("--", start)) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            int end = all.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || end < 0) break;
            String head = all.substring(start, headEnd);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            byte[] content = all.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                p.fileName = file;
                p.fileData = content;
                p.filePart = name;
            } else if (name != null) {
                p.values.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0 || (i > 0 && Character.isLetter(head.charAt(i - 1)))) {
            i = head.indexOf(" " + key + "=\"");
            if (i < 0) return null;
            i++;
        }
        int from = i + key.length() + 2;
        return head.substring(from, head.indexOf('"', from));
    }

    /** One request's merged parameters, the token header and an uploaded file, if any. */
    static class Params {
        final Map<String, Object> values = new LinkedHashMap<>();
        String token;
        String fileName;
        String filePart;
        byte[] fileData;

        /** For /uis: the fields of reParam (when it is an object) on top of the flat ones. */
        Object reParam() {
            Object r = values.get("reParam");
            if (r instanceof String && ((String) r).trim().startsWith("{")) {
                r = GSON.fromJson((String) r, LinkedHashMap.class);
            }
            return r;
        }

        String s(String key) {
            Object v = values.get(key);
            if (v == null && reParam() instanceof Map) v = ((Map<?, ?>) reParam()).get(key);
            if (v == null) return null;
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
                return String.valueOf(((Double) v).longValue());
            }
            return v instanceof String ? (String) v : (v instanceof Map || v instanceof List) ? GSON.toJson(v) : String.valueOf(v);
        }

        String s(String key, String def) {
            String v = s(key);
            return v == null || v.isEmpty() || v.equals("null") ? def : v;
        }

        boolean has(String key) {
            return s(key, null) != null;
        }

        long l(String key, long def) {
            String v = s(key, null);
            if (v == null) return def;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key, double def) {
            String v = s(key, null);
            if (v == null) return def;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }
}
