// Stand-in server (stands in for the app's own web servers): the frame that the parts' endpoints join.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app's URLs on 127.0.0.1:80 (HTTP) and :443 (HTTPS), for any host name that
 * stubs/hosts maps there. Each part of the app adds its endpoints in
 * {@code stubserver.parts.<Part>Endpoints}; all of them share one {@link Store}.
 *
 * <p>System properties (set by pom.xml for the test JVM): {@code stubserver.keystore} (PKCS12 with
 * the certificate made at build time, password {@code stubserver}), {@code stubserver.data} (the
 * folder of seed data), {@code stubserver.log} (print every request).
 */
public final class StubServer {
    /** The parts' endpoint classes in stubserver.parts, loaded by name (missing ones are skipped). */
    public static final String[] PARTS = {
        "CoreEndpoints", "PositionsEndpoints", "AccountEndpoints", "CompanyEndpoints", "ChatEndpoints",
        "ForumEndpoints", "VideoEndpoints", "OldSeekerEndpoints", "OldDoctorEndpoints", "OldForumEndpoints", "PushEndpoints", "OldHomeEndpoints", "OldResumeEndpoints", "OldLoginEndpoints", "OldPeihuEndpoints",
        "CompanyResumeEndpoints",
    };
    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    /** The parameter that names the called method of the older web service. */
    public static final String METHOD_PARAM = "method";

    /** Where {@link #saveFile} keeps files and serves them (on any host). */
    public static final String FILES_TABLE = "file";
    public static final String FILES_PATH = "/upload/";
    public static final String FILES_HOST = "app.careers.example";

    private static final String SHARED_KEY = "stubserver.shared";
    private static StubServer instance;

    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final List<String[]> paramKeys = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> byParam = new ConcurrentHashMap<>();
    private final List<Map.Entry<String, Handler>> prefixes = new CopyOnWriteArrayList<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> loadedParts = new ArrayList<>();
    private final Store store;
    private HttpServer http;
    private HttpsServer https;

    private StubServer(Store store) {
        this.store = store;
        routePrefix(FILES_PATH, req -> {
            Map<String, Object> f = store.one(FILES_TABLE, "path", req.path());
            return f == null ? null : new Reply(200, String.valueOf(f.get("contentType")), (byte[]) f.get("bytes"));
        });
    }

    /**
     * Keeps a file (an uploaded picture, an advert's image) in the store's {@value #FILES_TABLE}
     * table and returns the URL that serves it: {@code https://<FILES_HOST>/upload/<n>/<name>}.
     */
    public String saveFile(String fileName, String contentType, byte[] bytes) {
        String name = fileName == null || fileName.isEmpty() ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = FILES_PATH + store.nextId(FILES_TABLE) + "/" + name;
        store.insert(FILES_TABLE, Store.row("path", path, "name", fileName, "contentType",
                contentType == null ? Reply.of(bytes).contentType : contentType, "bytes", bytes));
        return "https://" + FILES_HOST + path;
    }

    /**
     * Starts the server once per JVM (later calls return it). When another Robolectric sandbox's
     * copy of this class runs the ports, this copy takes them over; the store's data stays.
     */
    @SuppressWarnings("unchecked")
    public static synchronized StubServer ensureStarted() {
        Map<String, Object> shared = shared();
        synchronized (shared) {
            ClassLoader mine = StubServer.class.getClassLoader();
            if (instance != null && shared.get("owner") == mine) return instance;
            stopShared(shared);
            Store store = new Store(
                    (Map<String, List<Map<String, Object>>>) shared.computeIfAbsent("tables", k -> new ConcurrentHashMap<>()),
                    (Map<String, Long>) shared.computeIfAbsent("ids", k -> new ConcurrentHashMap<>()));
            StubServer s = new StubServer(store);
            s.loadParts();
            try {
                s.bind();
            } catch (IOException e) {
                throw new IllegalStateException("stubserver: cannot listen on 127.0.0.1:" + HTTP_PORT + "/" + HTTPS_PORT
                        + " (run as root, in its own network namespace: unshare -n)", e);
            }
            shared.put("http", s.http);
            if (s.https != null) shared.put("https", s.https);
            shared.put("owner", mine);
            instance = s;
            System.out.println("stubserver: listening on 127.0.0.1:" + HTTP_PORT
                    + (s.https != null ? " and :" + HTTPS_PORT : "") + ", parts " + s.loadedParts);
            return s;
        }
    }

    /** The one store that every part's endpoints share. */
    public Store store() {
        return store;
    }

    /** Answers this exact path (on any host, any method). */
    public StubServer route(String path, Handler handler) {
        if (exact.put(path, handler) != null) System.err.println("stubserver: route " + path + " registered twice, the later wins");
        return this;
    }

    /** Answers every path that starts with the prefix (the longest matching prefix wins). */
    public StubServer routePrefix(String prefix, Handler handler) {
        prefixes.removeIf(e -> e.getKey().equals(prefix));
        prefixes.add(Map.entry(prefix, handler));
        prefixes.sort((a, b) -> b.getKey().length() - a.getKey().length());
        return this;
    }

    /** Answers this path when its parameter {@code name} is {@code value} (before the plain route). */
    public StubServer routeParam(String path, String name, String value, Handler handler) {
        String key = path + "\n" + name + "\n" + value;
        if (byParam.put(key, handler) == null) paramKeys.add(new String[] {path, name, value, key});
        return this;
    }

    /**
     * Answers one method of the older web service, e.g.
     * {@code routeMethod("/WebServiceMobileClientApi.asmx/Excute", "QueryPostList", h)}: the path
     * when its {@value #METHOD_PARAM} parameter, or else the "Cmd" of its "Data" form field (the
     * JSON that cn.asntask.DataForApi posts), names that method.
     */
    public StubServer routeMethod(String path, String method, Handler handler) {
        return routeParam(path, METHOD_PARAM, method, handler);
    }

    /** The requests received so far, oldest first (a test counts them to find its own). */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The folder of the seed data files (stubs/server/data). */
    public static java.io.File dataDir() {
        return new java.io.File(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    private void loadParts() {
        for (String part : PARTS) {
            Class<?> c;
            try {
                c = Class.forName("stubserver.parts." + part, true, StubServer.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Endpoints) c.getDeclaredConstructor().newInstance()).register(this);
                loadedParts.add(part);
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.err.println("stubserver: part " + part + " failed to register: " + e);
                e.printStackTrace();
            }
        }
    }

    private void bind() throws IOException {
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 64);
        http.createContext("/", ex -> serve(ex, false));
        http.setExecutor(pool);
        SSLContext tls = tlsContext();
        if (tls != null) {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", ex -> serve(ex, true));
            https.setExecutor(pool);
        }
        http.start();
        if (https != null) https.start();
    }

    private static SSLContext tlsContext() {
        String path = System.getProperty("stubserver.keystore");
        if (path == null || !new java.io.File(path).isFile()) {
            System.err.println("stubserver: no key store (stubserver.keystore=" + path + "): HTTPS is off");
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            char[] pw = "stubserver".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            // TLS of the first provider: Conscrypt when Robolectric has put it first, as the app's
            // clients do (the JDK's own TLS then fails in its EC set-up, with Conscrypt's EC first).
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot read " + path, e);
        }
    }

    private void serve(HttpExchange ex, boolean secure) throws IOException {
        Reply reply;
        Request req = null;
        try {
            req = new Request(ex, secure);
            synchronized (requests) {
                requests.add(req);
            }
            Handler h = handlerFor(req);
            if (h == null) {
                System.err.println("stubserver: no route for " + req);
                reply = Reply.text(404, "application/json; charset=utf-8",
                        Json.write(Json.obj("code", 404, "msg", "no route: " + req.path())));
            } else {
                reply = Reply.of(h.handle(req));
            }
            if (System.getProperty("stubserver.log") != null) {
                System.out.println("stubserver: " + req + " -> " + reply.status + " "
                        + new String(reply.body, 0, Math.min(reply.body.length, 300), java.nio.charset.StandardCharsets.UTF_8));
            }
        } catch (Exception | Error e) {
            System.err.println("stubserver: " + (req == null ? ex.getRequestURI() : req) + " failed: " + e);
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }

    private Handler handlerFor(Request req) {
        String path = req.path();
        Handler h = find(req, path);
        if (h == null && path.contains("//")) h = find(req, path.replaceAll("/{2,}", "/"));
        return h;
    }

    private Handler find(Request req, String path) {
        for (String[] k : paramKeys) {
            String v = req.param(k[1]);
            if (v == null && k[1].equals(METHOD_PARAM)) v = dataCmd(req);
            if (k[0].equals(path) && k[2].equals(v)) return byParam.get(k[3]);
        }
        Handler h = exact.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : prefixes) {
            if (path.startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    /** The "Cmd" of the older web service's "Data" form field, or null. */
    private static String dataCmd(Request req) {
        String data = req.param("Data");
        if (data == null) return null;
        try {
            Object cmd = ((Map<?, ?>) Json.parse(data)).get("Cmd");
            return cmd == null ? null : cmd.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** State kept in the JVM (not in this class), shared by the sandboxes' copies of the class. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        Properties p = System.getProperties();
        synchronized (p) {
            Object m = p.get(SHARED_KEY);
            if (!(m instanceof Map)) {
                m = new ConcurrentHashMap<String, Object>();
                p.put(SHARED_KEY, m);
            }
            return (Map<String, Object>) m;
        }
    }

    private static void stopShared(Map<String, Object> shared) {
        Object h = shared.remove("http");
        Object s = shared.remove("https");
        if (h instanceof HttpServer) ((HttpServer) h).stop(0);
        if (s instanceof HttpServer) ((HttpServer) s).stop(0);
    }
}
