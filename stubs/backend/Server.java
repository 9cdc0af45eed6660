// Stand-in for the app's back-end (the real server is not available): the HTTP side, i.e. transport, cipher,
// envelope, sessions, uploaded files and routing, on the JDK's HTTP server. Start: java backend.Server
// (port from -Dselsarex.port, default 8090), or Server.start(0) / Server.startForTests() in a test.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsarex.utils.UrlApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store.Fail;
import backend.Store.Req;

public class Server {

    static final String REGISTER_KEY = "YOUR_REGISTER_SECRET";
    static final List<String> LOGIN = Arrays.asList("staff/staffCodeLogin", "staff/getLoginCode", "staff/mobileLogin");

    final Store store;
    final Tasks tasks;
    final Workorders workorders;
    final Accounts accounts;
    private final HttpServer http;

    private Server(HttpServer http, Path dir) throws Exception {
        this.http = http;
        store = new Store(dir);
        tasks = new Tasks(store);
        workorders = new Workorders(store);
        accounts = new Accounts(store);
        store.seed(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static Server start(int port) {
        try {
            return new Server(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0),
                    Files.createTempDirectory("backend-files"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests: starts on a free port and points the app (OkGo stand-in) at it with selsarex.api. */
    public static Server startForTests() {
        Server s = start(0);
        System.setProperty("selsarex.api", s.address());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String address() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** Offers a newer version to the app: version, download URL, note, force ("1" = forced). */
    public void setLatestVersion(String version, String appUrl, String note, String force) {
        synchronized (store) { store.version = new String[]{version, appUrl, note, force}; }
    }

    public static void main(String[] args) {
        Server s = start(Integer.getInteger("selsarex.port", 8090));
        System.out.println("backend stand-in listening on " + s.address());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                Path f = store.dir.resolve(name);
                if (!name.matches("\\d+\\.(jpg|mp4)") || !Files.exists(f)) { send(ex, 404, "text/plain", new byte[0]); return; }
                send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "video/mp4", Files.readAllBytes(f));
                return;
            }
            if (path.endsWith("/task/getRealTimeUnusualItemStatistics")) {
                String html;
                synchronized (store) { html = tasks.reportPage(q); }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            int i = path.indexOf("/appapi/");
            if (i < 0) { send(ex, 404, "text/plain", new byte[0]); return; }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String reply;
            synchronized (store) { reply = call(path.substring(i + 8), q, body, base).toString(); }
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** Decrypts the body, checks the session, runs the path and wraps the answer in the envelope. */
    private JsonObject call(String api, Map<String, String> q, String body, String base) {
        JsonObject env = new JsonObject();
        try {
            Req r = new Req(null, new JsonObject());
            r.base = base;
            if (api.equals("client/register")) {
                r.key = REGISTER_KEY;
                r.b = decrypt(body, r.key);
            } else if (LOGIN.contains(api)) {
                for (String secret : accounts.clients.values()) {
                    try {
                        r.b = decrypt(body, secret);
                        r.key = secret;
                        break;
                    } catch (Fail e) {
                        // not this client's key
                    }
                }
                if (r.key.isEmpty()) throw Store.fail("请求数据无法解密");
            } else {
                Accounts.Session s = accounts.sessions.get(q.getOrDefault("token", ""));
                if (s == null || !s.authCode.equals(q.get("auth_code"))) throw new Fail("999", "登录已失效，请重新登录");
                r.me = store.st(s.staffId);
                r.key = s.secret;
                if (!(body.isEmpty() && api.equals("staff/getStaffPermission"))) r.b = decrypt(body, r.key);
                String mall = r.s("mall_id");
                if (!mall.isEmpty() && !r.me.malls.contains(mall)) throw Store.fail("您不属于该商场");
            }
            JsonObject data = accounts.call(api, r);
            if (data == null) data = tasks.call(api, r);
            if (data == null) data = workorders.call(api, r);
            if (data == null) throw Store.fail("未知接口");
            env.addProperty("result", true);
            env.addProperty("data", UrlApi.encrypt(data.toString(), r.key));
            env.addProperty("error_code", "");
            env.addProperty("error_msg", "");
        } catch (Exception e) {
            if (!(e instanceof Fail)) e.printStackTrace();
            Fail f = e instanceof Fail ? (Fail) e : Store.fail("请求处理失败");
            env = new JsonObject();
            env.addProperty("result", false);
            env.addProperty("data", "");
            env.addProperty("error_code", f.code);
            env.addProperty("error_msg", f.getMessage());
        }
        return env;
    }

    private static JsonObject decrypt(String body, String key) {
        try {
            return JsonParser.parseString(UrlApi.decryptResult(body, key)).getAsJsonObject();
        } catch (Exception e) {
            throw Store.fail("请求数据无法解密");
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
