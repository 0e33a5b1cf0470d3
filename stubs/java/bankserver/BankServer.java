/*
 * Stand-in for the bank's server (not the bank's code): a small HTTP server on 127.0.0.1 that
 * answers the app's requests from the state it keeps (BankState). Each part of the app registers
 * its endpoints from its own bankserver/<Part>Handlers class; see PARTS below. It also answers over
 * HTTPS with a key of its own, and serves the app's signed SSL whitelist (ServerTls).
 *
 * Run alone: java -cp <classes>:<android-all.jar> -Dbank.server.port=8080 bankserver.BankServer
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class BankServer {

    /**
     * The parts' endpoint registrations, one line a part. A part writes bankserver/<Part>Handlers
     * with {@code public static void register(BankServer server)} that adds its endpoints with
     * get/post/put/delete (session needed) or routeOpen (no session), keeps its own state in an
     * object from {@code server.state().part(MyState.class, MyState::new)}, and adds its line here.
     */
    private static final List<Consumer<BankServer>> PARTS = Arrays.asList(
            LoginHandlers::register,
            CardsHandlers::register,
            HomeHandlers::register,
            PaymentsHandlers::register,
            OnboardingHandlers::register,
            MandatesHandlers::register,
            MoreHandlers::register,
            ProductsHandlers::register,
            LoansHandlers::register,
            ChatHandlers::register
    );

    /** Answers one request; it replies through the call. */
    public interface Handler {
        void handle(BankCall call) throws Exception;
    }

    private static final class Route {
        final String method, path;
        final boolean needsSession;
        final Handler handler;

        Route(String method, String path, boolean needsSession, Handler handler) {
            this.method = method;
            this.path = path;
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    private final BankState state;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private HttpsServer whitelistHost;
    private volatile String presentedKey = "server";
    private ExecutorService executor;

    /** A server over a freshly seeded bank (see BankState.seeded()). */
    public BankServer() {
        this(BankState.seeded());
    }

    public BankServer(BankState state) {
        this.state = state;
        for (Consumer<BankServer> part : PARTS) part.accept(this);
    }

    /** Starts serving on 127.0.0.1; port 0 picks a free port (see port()). */
    public BankServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("the bank server could not listen on port " + port, e);
        }
        http.createContext("/", this::dispatch);
        // One request at a time, on a daemon thread: handlers need no locking of their own.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "bank-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        log("listening on " + address());
        // also over HTTPS, with the server's own key (ServerTls), on a free port
        try {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            https.setHttpsConfigurator(ServerTls.configurator(() -> presentedKey));
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("the bank server could not listen over HTTPS", e);
        }
        https.createContext("/", this::dispatch);
        https.setExecutor(executor);
        https.start();
        log("listening over HTTPS on " + httpsAddress());
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, as the app's LOCAL environment setting wants it. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** host:port of the HTTPS listener, for the LOCAL environment with its "Use https for local" setting. */
    public String httpsAddress() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    /** Also serves the signed SSL whitelist on 127.0.0.1:port (see ServerTls). */
    public BankServer serveWhitelist(int port) {
        whitelistHost = ServerTls.serveWhitelist(port);
        return this;
    }

    /** From now on the HTTPS listener presents the server's spare key, which is not on the SSL whitelist. */
    public void presentKeyNotOnWhitelist() {
        presentedKey = "spare";
    }

    public BankState state() {
        return state;
    }

    public void stop() {
        stopWebHost();
        http.stop(0);
        https.stop(0);
        ServerTls.stopWhitelist(whitelistHost);
        executor.shutdownNow();
        log("stopped");
    }

    // ---- the app's web host ----

    /** The web-host listener in this JVM: a server started later takes the port over. */
    private static HttpServer webHost;
    private HttpServer web;

    /**
     * Also answers on 127.0.0.1:port, the app's web host: its LOCAL environment sends the calls
     * it builds with EnvironmentConfig.buildUrl (mandatepayment/*) to R.string.url_web_base_sit1.
     */
    public BankServer serveWebHost(int port) {
        synchronized (BankServer.class) {
            if (webHost != null) webHost.stop(0);
            webHost = null;
            try {
                // over HTTPS, as the LOCAL environment with "Use https for local" calls it
                web = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
                ((HttpsServer) web).setHttpsConfigurator(ServerTls.configurator(() -> presentedKey));
            } catch (IOException | java.security.GeneralSecurityException e) {
                log("the web host could not listen on port " + port + ": " + e.getMessage());
                return this;
            }
            web.createContext("/", this::dispatch);
            web.setExecutor(executor);
            web.start();
            webHost = web;
        }
        log("web host on 127.0.0.1:" + port);
        return this;
    }

    private void stopWebHost() {
        synchronized (BankServer.class) {
            if (web == null) return;
            web.stop(0);
            if (webHost == web) webHost = null;
            web = null;
        }
    }

    // ---- registering endpoints ----

    /** An endpoint that needs a logged-in session (else 401). Paths match without case. */
    public void route(String method, String path, Handler handler) {
        add(new Route(method, path, true, handler));
    }

    /** An endpoint open without a session (login and the like). */
    public void routeOpen(String method, String path, Handler handler) {
        add(new Route(method, path, false, handler));
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    public void put(String path, Handler handler) {
        route("PUT", path, handler);
    }

    public void delete(String path, Handler handler) {
        route("DELETE", path, handler);
    }

    private void add(Route r) {
        String key = key(r.method, r.path);
        if (routes.containsKey(key)) throw new IllegalStateException("endpoint registered twice: " + key);
        routes.put(key, r);
    }

    private static String key(String method, String path) {
        return method.toUpperCase(Locale.ROOT) + " " + normalize(path);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.toLowerCase(Locale.ROOT);
    }

    // ---- serving ----

    private void dispatch(HttpExchange exchange) {
        BankCall call = new BankCall(this, exchange);
        try {
            synchronized (state) {
                call.resolveSession();
                Route route = routes.get(key(call.method(), call.path()));
                if (route == null) {
                    call.error(404, "404", "Not found", "There is no service " + call.method() + " " + call.path());
                } else if (route.needsSession && call.session() == null) {
                    call.unauthorized();
                } else {
                    route.handler.handle(call);
                    if (!call.replied()) call.error(500, "500", "Server error", "The service gave no answer.");
                }
            }
        } catch (BankCall.BadRequest e) {
            call.error(400, "400", "Bad request", e.getMessage());
        } catch (Throwable e) {
            log("error in " + call.method() + " " + call.path() + ": " + e);
            e.printStackTrace(System.out);
            if (!call.replied()) call.error(500, "500", "Server error", "Something went wrong. Please try again later.");
        } finally {
            log(call.method() + " " + call.rawPath() + " -> " + call.status()
                    + (call.session() != null ? " [" + call.session().customer + "]" : ""));
            exchange.close();
        }
    }

    /** One line to the server's log (System.out). */
    public static void log(String line) {
        System.out.println("[bank] " + line);
    }

    public static void main(String[] args) throws Exception {
        BankServer server = new BankServer().start(Integer.getInteger("bank.server.port", 8080));
        for (BankState.Customer c : server.state().customers()) {
            log("customer " + c.number + " secure code " + c.secureCode + " PIN " + c.pin + " (" + c.fullName() + ")");
        }
        Thread.currentThread().join();
    }
}
