/*
 * Stand-in for the app's backend, which cannot be had here: a small working server that keeps its
 * own state (started from a seed file) and answers the app's /mainDo commands and form-post
 * paths. Run: java backend.Backend <seed.json> <keystore.p12> — HTTPS on 127.0.0.1:443, HTTP on
 * 127.0.0.1:80. See README, "stubs/".
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** A /mainDo command: its fields in, {state, other, msg} out. */
    public interface Command {
        Reply run(JSONObject detail);
    }

    /** A form-post path under /metering: its form in, a JSON reply out. */
    public interface Path {
        Object run(Map<String, String> form);
    }

    /** The /mainDo answer. other is a text or a JSON value. */
    public static class Reply {
        final String state;
        final Object other;
        final String msg;

        Reply(String state, Object other, String msg) {
            this.state = state;
            this.other = other;
            this.msg = msg;
        }

        public static Reply ok(Object other) {
            return new Reply("ok", other, "");
        }

        public static Reply ok(Object other, String msg) {
            return new Reply("ok", other, msg);
        }

        public static Reply error(String msg) {
            return new Reply("error", msg, msg);
        }

        /** The request needs a logged-in user and has none: the app sends its user to log in. */
        public static Reply out() {
            return new Reply("out", "登录超时", "登录超时");
        }
    }

    final State state;
    /** session id (cookie JSESSIONID, shared by every *.example name) -> userid */
    private final Map<String, String> sessions = new HashMap<>();
    private String session;
    private String newSession;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Path> paths = new HashMap<>();
    private final Uploads uploads;
    final Accounts accounts;
    Contacts contacts;
    Projects projects;

    Backend(State state) {
        this.state = state;
        accounts = new Accounts(this);
        uploads = new Uploads(state);
        new Attendance(this);
        contacts = new Contacts(this);
        projects = new Projects(this);
        new Demands(this);
    }

    /** The user of the request's session, or null. */
    JSONObject user() {
        return session == null || !sessions.containsKey(session) ? null : state.find("users", "userid", sessions.get(session));
    }

    /** Starts a session for the user; the reply sets its cookie. */
    void login(JSONObject user) {
        newSession = java.util.UUID.randomUUID().toString();
        sessions.put(newSession, user.getString("userid"));
    }

    void command(String name, Command command) {
        commands.put(name, command);
    }

    void path(String name, Path path) {
        paths.put(name, path);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(new State(JSON.parseObject(Files.readString(Paths.get(args[0])))));
        HttpHandler handler = backend::handle;

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        System.out.println("backend ready");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object reply;
            if (path.equals("/mainDo")) {
                synchronized (state) {
                    session = cookie(exchange);
                    newSession = null;
                    reply = mainDo(form(body));
                    if (newSession != null) {
                        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSession + "; Domain=.example; Path=/");
                    }
                }
            } else if (paths.containsKey(path)) {
                synchronized (state) {
                    Map<String, String> form = form(body);
                    System.out.println(path + " " + form);
                    reply = paths.get(path).run(form);
                }
            } else if (path.equals("/logout")) {
                synchronized (state) {
                    sessions.remove(cookie(exchange));
                }
                reply = new JSONObject().fluentPut("state", "ok");
            } else if (uploads.handles(path)) {
                synchronized (state) {
                    uploads.handle(exchange, path, body);
                }
                return;
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                if (part.trim().startsWith("JSESSIONID=")) {
                    return part.trim().substring("JSESSIONID=".length());
                }
            }
        }
        return null;
    }

    private JSONObject mainDo(Map<String, String> form) {
        JSONObject loadinfo = JSON.parseObject(form.get("loadinfo"));
        String name = loadinfo.getString("command");
        JSONObject detail = loadinfo.getJSONObject("detail");
        System.out.println("mainDo " + name + " " + detail);
        Command command = commands.get(name);
        Reply reply;
        if (command == null) {
            reply = Reply.error("未知的命令 " + name);
        } else {
            synchronized (state) {
                reply = command.run(detail == null ? new JSONObject() : detail);
            }
        }
        return new JSONObject(true).fluentPut("state", reply.state).fluentPut("other", reply.other).fluentPut("msg", reply.msg);
    }

    static Map<String, String> form(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
