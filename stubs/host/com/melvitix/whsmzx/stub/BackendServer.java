package com.melvitix.whsmzx.stub;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bank's backend server (the app's Platform.baseUrl): a small HTTP server on
 * 127.0.0.1 (HttpLite, JDK sockets only) that answers the "&lt;name&gt;.do" endpoints the app calls
 * and serves the client update (update.xml and the APK under /download/frs/).
 *
 * <p>Requests are form-urlencoded POSTs (UTF-8) with a Cookie header; replies are one JSON object
 * with "_RejCode" ("000000" = success, else a code and "_RejMsg"). The session is kept by the
 * JSESSIONID cookie (Set-Cookie "JSESSIONID=...; Path=/"). State lives in memory (BackendStore),
 * seeded from backend-seed.json (stubs/data); every reply is computed from the request and that
 * state. Passwords arrive encrypted with the bank's embedded public key, for which no private key
 * exists: the server checks that a password is present and treats it as opaque (nlogin.do also
 * checks the middleware's wrapping: the session's Timestamp.do time and one RSA block).
 *
 * <p>Settings (system properties): whsmzx.port (default 8686; 0 = any free port, see getPort()),
 * whsmzx.latestVersion / whsmzx.latestVersionName / whsmzx.forceVersion / whsmzx.apkName (the
 * update offered, see UpdateService),
 * whsmzx.seed (a seed file to use instead of backend-seed.json), whsmzx.dataDir (a folder to read
 * data files from), whsmzx.sessionTimeout (seconds, default 1800), whsmzx.serverLog (false = quiet).
 *
 * <p>Adding an endpoint: write one handler method (Call -&gt; JSONObject, throw Rejection to refuse)
 * in an endpoint class and add it to that class's register(): route("Name.do", Access, handler).
 */
public final class BackendServer {

    public static final String OK = "000000";
    public static final int DEFAULT_PORT = 8686;

    /** Who may call an endpoint. */
    public enum Access {
        /** Anyone. */
        PUBLIC,
        /** A logged-in session only ("role.invalid_user" / "forceout" otherwise). */
        LOGIN,
        /** A logged-in session with a valid one-time _tokenName from GenToken.do. */
        LOGIN_TOKEN
    }

    /** One endpoint: computes the reply or throws a Rejection. */
    @FunctionalInterface
    public interface Handler {
        JSONObject handle(Call call) throws Rejection;
    }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    private final int requestedPort;
    private final BackendStore store;
    private final Sessions sessions;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    private final List<Session.SmsCode> smsOutbox = Collections.synchronizedList(new ArrayList<>());
    private final UpdateService updates = new UpdateService(this);
    private HttpLite http;

    /** A server on this port (0 = any free port), seeded from the seed file. */
    public BackendServer(int port) {
        this(port, loadSeed());
    }

    /** A server with a given seed (same shape as backend-seed.json). */
    public BackendServer(int port, JSONObject seed) {
        this.requestedPort = port;
        this.store = new BackendStore(seed);
        this.sessions = new Sessions(Long.parseLong(setting("whsmzx.sessionTimeout", "1800")) * 1000L);
        SecurityEndpoints.register(this);
        LoginEndpoints.register(this);
        AccountEndpoints.register(this);
        MessageEndpoints.register(this);
        WalletEndpoints.register(this);
        PatternEndpoints.register(this);
        HomeEndpoints.register(this, seed);
        PaymentEndpoints.register(this, seed);
        PersonalEndpoints.register(this, seed);
        WhtEndpoints.register(this, seed);
        CardEndpoints.register(this, seed);
    }

    /** Adds an endpoint; the name is the last path segment, e.g. "nlogin.do". */
    public void route(String name, Access access, Handler handler) {
        if (routes.put(name, new Route(access, handler)) != null) {
            throw new IllegalStateException("endpoint twice: " + name);
        }
    }

    /** The endpoint names served, in registration order. */
    public List<String> endpoints() {
        return new ArrayList<>(routes.keySet());
    }

    public synchronized BackendServer start() throws IOException {
        if (http != null) {
            return this;
        }
        http = new HttpLite(requestedPort, this::serve);
        log("backend stand-in listening on " + getBaseUrl() + " (" + routes.size() + " endpoints)");
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop();
            http = null;
        }
    }

    /** The bound port (the real one when started with port 0), or the requested one before start. */
    public synchronized int getPort() {
        return http == null ? requestedPort : http.port();
    }

    /** What Platform.baseUrl (system property whsmzx.baseUrl) should be for this server. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** How many requests have come in for an endpoint. */
    public int served(String name) {
        synchronized (store) {
            return served.getOrDefault(name, 0);
        }
    }

    public BackendStore store() {
        return store;
    }

    public Sessions sessions() {
        return sessions;
    }

    /** Every SMS code "sent" so far (the phone's inbox, for tests). */
    public List<Session.SmsCode> smsOutbox() {
        synchronized (smsOutbox) {
            return new ArrayList<>(smsOutbox);
        }
    }

    /** The last SMS code sent to a phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (smsOutbox) {
            for (int i = smsOutbox.size() - 1; i >= 0; i--) {
                if (smsOutbox.get(i).phone.equals(phone)) {
                    return smsOutbox.get(i).code;
                }
            }
        }
        return null;
    }

    /** Records an SMS as sent (there is no SMS gateway here: it goes to the outbox and the log). */
    void sendSms(Session.SmsCode code) {
        smsOutbox.add(code);
        log("sms to " + code.phone + " [" + code.template + "]: " + code.code);
    }

    /**
     * Logs the session in as the user. Any other session logged in as the same user is ended and
     * answers its next login-only request with "forceout".
     */
    void login(Session session, BackendStore.User user) {
        for (Session other : sessions.loggedInAs(user.loginId())) {
            if (other != session) {
                other.loginId = null;
                other.forcedOut = true;
            }
        }
        session.loginId = user.loginId();
        session.forcedOut = false;
    }

    void logout(Session session) {
        sessions.invalidate(session);
    }

    // ---------------------------------------------------------------- HTTP

    private HttpLite.Response serve(HttpLite.Request req) throws IOException {
        if (req.path.endsWith(".do")) {
            return serveEndpoint(req, req.path.substring(req.path.lastIndexOf('/') + 1));
        }
        HttpLite.Response r = updates.serve(req);
        r = r != null ? r : HomeEndpoints.page(this, req);
        return r != null ? r : HttpLite.Response.of(404, "text/plain;charset=UTF-8",
                ("no such file: " + req.path).getBytes(StandardCharsets.UTF_8));
    }

    private HttpLite.Response serveEndpoint(HttpLite.Request req, String name) {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(req.query, params);
        parseForm(new String(req.body, StandardCharsets.UTF_8), params);
        long now = System.currentTimeMillis();
        String setCookie = null;
        JSONObject reply;
        Route route = routes.get(name);
        synchronized (store) {
            Session session = sessions.find(Sessions.cookieValue(req.header("Cookie")), now);
            if (session == null) {
                session = sessions.create(now);
                setCookie = Sessions.COOKIE + "=" + session.id + "; Path=/";
            }
            session.lastSeen = now;
            served.merge(name, 1, Integer::sum);
            if (route == null) {
                reply = reject(new Rejection("system.unknown_endpoint", "暂不支持该交易：" + name));
            } else {
                Call call = new Call(name, params, session, this, now);
                try {
                    if (route.access != Access.PUBLIC) {
                        call.user();
                    }
                    String token = call.param("_tokenName");
                    if (!token.isEmpty() || route.access == Access.LOGIN_TOKEN) {
                        if (!session.consumeToken(token, now)) {
                            throw new Rejection("validation.token.invalid", "交易已提交或已过期，请重新进入后再试");
                        }
                    }
                    reply = route.handler.handle(call);
                    if (!reply.has("_RejCode")) {
                        Json.put(reply, "_RejCode", OK);
                    }
                } catch (Rejection r) {
                    reply = reject(r);
                }
            }
            log(name + " [" + session.id.substring(0, 6) + (session.loginId == null ? "" : " " + session.loginId)
                    + "] " + params.keySet() + " -> " + reply.optString("_RejCode"));
        }
        HttpLite.Response resp = HttpLite.Response.of(route == null ? 404 : 200, "application/json;charset=UTF-8",
                reply.toString().getBytes(StandardCharsets.UTF_8));
        if (setCookie != null) {
            // Written "Set-Cookie" exactly: the app's saveCookies compares the name case-sensitively.
            resp.header("Set-Cookie", setCookie);
        }
        return resp;
    }

    private static JSONObject reject(Rejection r) {
        JSONObject o = new JSONObject();
        Json.put(o, "_RejCode", r.getCode());
        Json.put(o, "_RejMsg", r.getMessage());
        return o;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- settings and data files

    static String setting(String name, String def) {
        String v = System.getProperty(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    /** The port setting: system property whsmzx.port, default 8686. */
    public static int portSetting() {
        return Integer.parseInt(setting("whsmzx.port", String.valueOf(DEFAULT_PORT)));
    }

    static void log(String line) {
        if (!"false".equals(setting("whsmzx.serverLog", "true"))) {
            System.err.println("[backend] " + line);
        }
    }

    /**
     * A data file by its name under stubs/data (e.g. "download/frs/whsmzx.apk"): from the folder set
     * by whsmzx.dataDir, else from the test class path (stubs/data is a test resource root), else
     * from stubs/data under the working folder. Null when none has it.
     */
    static byte[] dataFile(String name) throws IOException {
        String dir = System.getProperty("whsmzx.dataDir");
        if (dir != null) {
            File f = new File(dir, name);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/" + name)) {
            if (in != null) {
                return readAll(in);
            }
        }
        File f = new File("stubs/data", name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** The seed: the file named by whsmzx.seed, else backend-seed.json as a data file. */
    static JSONObject loadSeed() {
        try {
            String path = System.getProperty("whsmzx.seed");
            byte[] bytes = path != null ? Files.readAllBytes(new File(path).toPath()) : dataFile("backend-seed.json");
            if (bytes == null) {
                throw new IllegalStateException("backend-seed.json not found (class path or stubs/data)");
            }
            return Json.parse(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
    }

    /** Standalone run: starts on whsmzx.port (or the first argument) and serves until killed. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portSetting();
        BackendServer server = new BackendServer(port).start();
        System.out.println("Backend stand-in on " + server.getBaseUrl() + " - endpoints: " + server.endpoints());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        // The server's threads are daemons (so that tests end); a standalone run waits here.
        Thread.currentThread().join();
    }
}
