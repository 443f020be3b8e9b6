/*
 * Stand-in for the app's API server, which can't be had: a small HTTP server on 127.0.0.1
 * (com.sun.net.httpserver, JDK only) with its state in memory. Every endpoint answers
 * {code, msg, data} computed from that state and the request; code 200 is success, any other
 * code comes with a readable msg. It starts once per JVM (StubServer.start()); tests and LaunchApp
 * use that helper. The endpoints of each part of the app are registered by one module class each
 * (see MODULES).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class StubServer {

    /** The setting the app reads for its API server (APIConfig), with the same default. */
    public static final String URL = System.getProperty("flower.api.url", "http://127.0.0.1:18765");

    public static final int OK = 200;

    static final Logger LOG = Logger.getLogger("stubserver");

    /** What an endpoint does with a request: its answer's data, or an ApiError. */
    public interface Route {
        Object handle(Request req) throws ApiError;
    }

    /** A part of the app's back end: it registers its endpoints on the server. */
    public interface Module {
        void register(StubServer server);
    }

    /** The modules of the server, one a part of the app. */
    private static final Module[] MODULES = {
            new Images(),
            new SessionApi(),
            new BrandApi(),
            new ProductApi(),
            new UserApi(),
            new StartupApi(),
            new AdsApi(),
            new WebPages(),
            new PushApi(),
            new ShareApi(),
            new AddressApi(),
            new CartApi(),
            new OrderApi(),
            new LogisticsApi(),
            new ReturnApi(),
            new SearchApi(),
    };

    private static StubServer sInstance;

    public final Store store = new Store();

    final Gson gson = new GsonBuilder().serializeNulls().create();

    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final Map<String, Route> rawRoutes = new LinkedHashMap<String, Route>();

    private HttpServer http;

    /** The server of this JVM, started on first use. */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            StubServer server = new StubServer();
            for (Module m : MODULES) {
                m.register(server);
            }
            server.listen();
            sInstance = server;
        }
        return sInstance;
    }

    /** Registers an endpoint that answers {code, msg, data}. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers an endpoint whose answer is written as it is (a byte[] with its content type). */
    public void rawRoute(String path, Route route) {
        rawRoutes.put(path, route);
    }

    synchronized void listen() {
        try {
            URI uri = URI.create(URL);
            http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 50);
            http.createContext("/", this::serve);
            http.setExecutor(Executors.newFixedThreadPool(4));
            http.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on " + URL, e);
        }
    }

    /** Stops answering (the app then meets an unreachable server) until resume(). */
    public synchronized void pause() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public synchronized void resume() {
        if (http == null) {
            listen();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request req = Request.parse(ex);
            Route raw = rawRoutes.get(path);
            if (raw == null) {
                for (Map.Entry<String, Route> e : rawRoutes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                        raw = e.getValue();
                    }
                }
            }
            if (raw != null) {
                Object[] answer = (Object[]) raw.handle(req);
                type = (String) answer[0];
                body = (byte[]) answer[1];
            } else {
                Route route = routes.get(path);
                Map<String, Object> answer = new LinkedHashMap<String, Object>();
                if (route == null) {
                    status = 404;
                    answer.put("code", 404);
                    answer.put("msg", "接口不存在: " + path);
                    answer.put("data", null);
                } else {
                    try {
                        Object data = route.handle(req);
                        answer.put("code", OK);
                        answer.put("msg", "success");
                        answer.put("data", data);
                    } catch (ApiError e) {
                        answer.put("code", e.code);
                        answer.put("msg", e.getMessage());
                        answer.put("data", null);
                    }
                }
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            LOG.info(ex.getRequestMethod() + " " + path + " -> " + status);
        } catch (ApiError e) {
            status = 404;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
            LOG.warning(path + ": " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A failure answer: the code and a readable message. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The request's fields (query, urlencoded or multipart form), headers and uploaded files. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public final Map<String, String> headers = new HashMap<String, String>();
        public final String remoteAddress;

        Request(String method, String path, String remoteAddress) {
            this.method = method;
            this.path = path;
            this.remoteAddress = remoteAddress;
        }

        static Request parse(HttpExchange ex) throws IOException {
            Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                    ex.getRemoteAddress().getAddress().getHostAddress());
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, r.params, r.files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
            }
            return r;
        }

        private static void parseQuery(String q, Map<String, String> into) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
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

        public String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        /** A field the endpoint cannot do without. */
        public String need(String name) throws ApiError {
            String v = str(name);
            if (v == null) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return v;
        }

        public int intParam(String name, int def) throws ApiError {
            String v = str(name);
            if (v == null) {
                return def;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数 " + name + " 不是数字");
            }
        }
    }
}
