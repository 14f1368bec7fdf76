// Stand-in for the agents' backend service (nagent-api, nagent-fds file server and the COS object store), for JVM tests.
package com.alberix.huilaidian.nagent.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local HTTP server speaking the app's protocol: form posts under /nagent-api/..., MD5-signed (signType 01/02),
 * answered as {respCode, respMsg, respDetail, timestamp, signType, signValue}; multipart uploads under
 * nagent-fds/; PUT/GET of objects under /cos/; GET of uploaded files by name.
 */
public final class BackendServer {
    public static final String DATA_PROPERTY = "backend.data";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Calls allowed with the fixed MD5 key (signType 01), i.e. before a session exists. */
    private static final Set<String> OPEN_CALLS = Set.of("login", "forgetPasswd", "sendSms", "sendMsg", "versionInfo");

    private final HttpServer http;
    final BackendRoutes routes;
    final String md5Key;
    final byte[] keyB;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, byte[]> cosObjects = new ConcurrentHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean failNext;
    private final SecureRandom random = new SecureRandom();

    private BackendServer(int port, JsonObject data) throws IOException {
        JsonObject keys = data.getAsJsonObject("keys");
        md5Key = keys.get("md5Key").getAsString();
        keyB = hex(keys.get("keyB").getAsString());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        routes = new BackendRoutes(this, data);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the data file named by -Dbackend.data or stubs/server/backend-data.json. */
    public static BackendServer start(int port) {
        return start(port, Path.of(System.getProperty(DATA_PROPERTY, "stubs/server/backend-data.json")));
    }

    public static BackendServer start(int port, Path dataFile) {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
            return new BackendServer(port, data);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot start with " + dataFile.toAbsolutePath(), e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The base URL without the trailing slash, as the app's Constants.BASEURL (setting nagent.baseUrl) expects it. */
    public String origin() { return "http://127.0.0.1:" + port(); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to this phone (sms/sendSms or the e-contract code), or null. */
    public String lastSmsCode(String phone) { return smsCodes.get(phone); }

    /** The billing service's notice that the order's payment went through. */
    public void markOrderPaid(String orderNo) { routes.markOrderPaid(orderNo); }

    /** The next signed call answers 1101. */
    public void failNextCall() { failNext = true; }

    /** Drops the agent's session: its later calls answer 1101. */
    public void expireSession(String phone) { sessions.remove(phone); }

    /** The session key (uppercase hex, the app's KEY_BACK) of a logged-in agent, or null. */
    public String sessionKey(String phone) { return sessions.get(phone); }

    /** Paths called so far, in order (after /nagent-api/, or the raw path for files). */
    public List<String> calls() { synchronized (calls) { return new ArrayList<>(calls); } }

    /** The live state (agents, merchants, trades, orders ...) as loaded from the data file and changed by calls. */
    public JsonObject data() { return routes.data; }

    // ---- sessions, codes and crypto used by the routes

    String newSession(String phone) {
        byte[] s = new byte[16];
        random.nextBytes(s);
        sessions.put(phone, hexOf(s));
        return hexOf(crypt("DESede/ECB/NoPadding", Cipher.ENCRYPT_MODE, s));
    }

    void endSession(String phone) { sessions.remove(phone); }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks and consumes the phone's SMS code. */
    boolean takeSmsCode(String phone, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(phone, code);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hexOf(b);
    }

    /** Decrypts a field the app sent through getChiperText; a value that is no such cipher text comes back as is. */
    String decipher(String text) {
        if (text == null || text.isEmpty() || text.length() % 16 != 0 || !text.matches("[0-9A-Fa-f]+")) return text;
        try {
            return new String(crypt("DESede/ECB/PKCS5Padding", Cipher.DECRYPT_MODE, hex(text)), StandardCharsets.UTF_8);
        } catch (IllegalStateException e) {
            return text;
        }
    }

    private byte[] crypt(String transformation, int mode, byte[] data) {
        try {
            Cipher c = Cipher.getInstance(transformation);
            c.init(mode, new SecretKeySpec(keyB, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    static String md5(byte[] b) {
        try {
            return hexOf(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sign(String key, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(fields).forEach((k, v) -> {
            if (v != null && !v.isEmpty()) sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v);
        });
        return md5(sb.append("&key=").append(key).toString());
    }

    static String hexOf(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // the raw target, since a doubled slash ("//nagent-api/...") would otherwise read as an authority
            String path = URLDecoder.decode(ex.getRequestURI().toString().split("\\?")[0], StandardCharsets.UTF_8);
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            int api = path.indexOf("/nagent-api/");
            if (api >= 0 && "POST".equals(method)) {
                String sub = path.substring(api + "/nagent-api/".length());
                calls.add(sub);
                send(ex, 200, "application/json; charset=utf-8", api(sub, parseForm(new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            calls.add(method + " " + path);
            if (path.contains("/tj_certification/") && "POST".equals(method)) {
                JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(routes.certification(path, req)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.contains("/nagent-fds/") && "POST".equals(method)) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(routes.upload(Multipart.parse(type, body))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/cos/")) {
                String key = path.substring("/cos/".length());
                if ("PUT".equals(method) || "POST".equals(method)) {
                    // Any PUT or POST under /cos/ is stored under the path after /cos/ with no
                    // check of an Authorization header or signature, and the query string has
                    // already been cut off. The COS service rejects unsigned writes to a private
                    // bucket with 403 AccessDenied.
                    cosObjects.put(key, body);
                    send(ex, 200, "text/plain", new byte[0]);
                    return;
                }
                byte[] obj = cosObjects.get(key);
                // A key that was never stored answers 404 with a plain-text body. COS answers a
                // missing key with 404 and an XML error document whose Code is NoSuchKey, so code
                // that parses COS error bodies will not see that document here.
                if (obj != null) send(ex, 200, contentType(key), obj); else send(ex, 404, "text/plain", ("no object " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(method) || "HEAD".equals(method)) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] file = files.get(name);
                // HEAD (the download library asks it for the length) gets the GET's headers without the body
                if (file != null && "HEAD".equals(method)) ex.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
                if (file != null) send(ex, 200, contentType(name), "HEAD".equals(method) ? new byte[0] : file);
                else send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 404, "text/plain", ("not served by the stand-in: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private String api(String path, Map<String, String> form) {
        String signType = form.getOrDefault("signType", "");
        BackendRoutes.Route route = routes.find(path);
        if (route == null) return envelope("9999", "not supported by the stand-in: " + path, null, signType, "");
        Map<String, String> signed = new HashMap<>(form);
        signed.remove("signValue");
        String key;
        String phone = form.getOrDefault("clientId", "");
        if ("01".equals(signType) && OPEN_CALLS.contains(route.name())) key = md5Key;
        else if ("02".equals(signType)) key = sessions.getOrDefault(phone, OPEN_CALLS.contains(route.name()) ? md5Key : null);
        else key = null;
        if (key == null) return envelope("1101", "会话已失效，请重新登录", null, signType, route.name());
        String expected = form.get("signValue");
        // the legacy client signs versionInfo with the fixed key even when it sends signType 02
        boolean ok = sign(key, signed).equals(expected) || OPEN_CALLS.contains(route.name()) && sign(md5Key, signed).equals(expected);
        if (!ok) return envelope("1101", "签名验证失败，请重新登录", null, signType, route.name());
        if (failNext) {
            failNext = false;
            return envelope("1101", "会话已失效，请重新登录", null, signType, route.name());
        }
        JsonObject req;
        try {
            String detail = form.get("reqDetail");
            JsonElement parsed = detail == null || detail.isBlank() ? null : JsonParser.parseString(detail);
            req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return envelope("9001", "reqDetail is no JSON object: " + e.getMessage(), null, signType, route.name());
        }
        try {
            JsonElement resp;
            synchronized (routes) {
                resp = route.handler().handle(new BackendRoutes.Call(path, req, "02".equals(signType) ? phone : null, form));
            }
            return envelope("0000", "交易成功", resp, signType, route.name());
        } catch (BackendRoutes.ApiError e) {
            return envelope(e.code, e.getMessage(), e.detail, signType, route.name());
        }
    }

    private String envelope(String code, String msg, JsonElement detail, String signType, String routeName) {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", code);
        o.addProperty("respMsg", msg);
        o.add("respDetail", detail == null ? JsonNull.INSTANCE : routes.withBase(detail));
        o.addProperty("timestamp", routes.timestampFor(routeName));
        o.addProperty("signType", signType.isEmpty() ? "02" : signType);
        o.addProperty("signValue", "");
        return GSON.toJson(o);
    }

    static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    /** Minimal multipart/form-data reader: text fields and files by field name. */
    static final class Multipart {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        static Multipart parse(String contentType, byte[] body) {
            Multipart m = new Multipart();
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) return m;
            String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headEnd + 4, Math.max(0, next - 2 - (headEnd + 4)));
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (name != null) {
                    if (fileName != null) {
                        m.files.put(name, content.toByteArray());
                        m.fileNames.put(name, fileName);
                    } else m.fields.put(name, content.toString(StandardCharsets.UTF_8));
                }
                pos = next;
            }
            return m;
        }

        private static String attr(String head, String attr) {
            int i = head.indexOf("; " + attr + "=\"");
            if (i < 0) i = head.indexOf(";" + attr + "=\"");
            if (i < 0) return null;
            int s = head.indexOf('"', i) + 1;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

}
