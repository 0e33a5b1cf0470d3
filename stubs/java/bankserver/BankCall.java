/*
 * Stand-in for the bank's server (not the bank's code): one request to the stand-in bank server,
 * with what the handlers read from it and the replies in the forms the app parses.
 *
 * Replies the app understands:
 * - ok(payload): HTTP 200, the payload's fields plus "Result": {"Success": true}
 * - fail(code, title, message): HTTP 200, "Result": {"Success": false, "Code", "Title", "Message"};
 *   the app's ErrorDialogReceiver shows the title and message
 * - requireStepUp(): HTTP 405 with a RequestToken header; the app runs its verification and sends
 *   the request again with that RequestToken
 * - unauthorized(): HTTP 401; the app logs out
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankCall {

    /** The session cookie set at login; the app's cookie store sends it back. */
    public static final String SESSION_COOKIE = "ONTCred";

    /** A request the server can't read; answered with HTTP 400. */
    public static class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public BadRequest(String message) {
            super(message);
        }
    }

    private final BankServer server;
    private final HttpExchange exchange;
    private final String path;
    private final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private String bodyText;
    private JSONObject body;
    private BankState.Session session;
    private int status;

    BankCall(BankServer server, HttpExchange exchange) {
        this.server = server;
        this.exchange = exchange;
        this.path = BankServer.normalize(exchange.getRequestURI().getRawPath() == null ? ""
                : decode(exchange.getRequestURI().getRawPath()));
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- the request ----

    public BankServer server() {
        return server;
    }

    public BankState state() {
        return server.state();
    }

    public String method() {
        return exchange.getRequestMethod().toUpperCase(Locale.ROOT);
    }

    /** The path without query, leading slash or case, e.g. "session/pinlogin". */
    public String path() {
        return path;
    }

    String rawPath() {
        return exchange.getRequestURI().toString();
    }

    /** A query parameter (name without case), or null. */
    public String query(String name) {
        return query.get(name);
    }

    /** A request header (name without case), or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String bodyText() {
        if (bodyText == null) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                bodyText = out.toString(StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new BadRequest("The request body could not be read.");
            }
        }
        return bodyText;
    }

    /** The JSON body; an empty object when there is none. */
    public JSONObject body() {
        if (body == null) {
            String text = bodyText().trim();
            try {
                body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                throw new BadRequest("The request body is not a JSON object.");
            }
        }
        return body;
    }

    /** A string field of the JSON body; null when absent or JSON null. */
    public String field(String name) {
        JSONObject b = body();
        return b.isNull(name) ? null : b.optString(name, null);
    }

    /** The logged-in session of this request (Bearer token or session cookie), or null. */
    public BankState.Session session() {
        return session;
    }

    /** The logged-in customer, or null. */
    public BankState.Customer customer() {
        return session == null ? null : state().customer(session.customer);
    }

    void resolveSession() {
        session = state().session(sessionToken());
    }

    /** The session token the request carries, whether or not it is live. */
    public String sessionToken() {
        String auth = header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            String bearer = auth.substring(7).trim();
            // A request sent again after its step-up carries the verification's
            // token as its bearer; its session is then the cookie's.
            if (state().stepUp(bearer) == null) return bearer;
        }
        for (String cookies : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String cookie : cookies.split(";")) {
                int eq = cookie.indexOf('=');
                if (eq > 0 && cookie.substring(0, eq).trim().equals(SESSION_COOKIE)) {
                    return cookie.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    /** The bearer token of the Authorization header, or null. */
    private String bearerToken() {
        String auth = header("Authorization");
        return auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
    }

    /** Makes this request's session the given one (a login) and hands the app its cookie. */
    public void startSession(BankState.Session s) {
        session = s;
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + s.token + "; Path=/; HttpOnly");
    }

    /** Ends this request's session (logout) and clears the app's cookie. */
    public void endSession() {
        if (session != null) state().closeSession(session.token);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
    }

    // ---- step-up ----

    /**
     * True when the request carries the RequestToken of a passed verification of this session
     * (the token is used up). Otherwise answers 405 with a new RequestToken and returns false:
     * {@code if (!call.requireStepUp()) return;}
     */
    public boolean requireStepUp() {
        if (session == null) {
            unauthorized();
            return false;
        }
        BankState.StepUp u = state().stepUp(header("RequestToken"));
        if (u == null) u = state().stepUp(bearerToken());
        if (u != null && session != null && u.session.equals(session.token) && u.verified && !u.used) {
            u.used = true;
            return true;
        }
        BankState.StepUp fresh = state().newStepUp(session);
        setHeader("RequestToken", fresh.token);
        JSONObject result = result(false, "405", "Verification needed",
                "For your security, please verify this request.");
        put(result, "StepUpRequired", true);
        json(405, obj("Result", result));
        return false;
    }

    // ---- replies ----

    public boolean replied() {
        return status != 0;
    }

    public int status() {
        return status;
    }

    public void setHeader(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    /** HTTP 200 with the payload's fields and "Result": {"Success": true}. */
    public void ok(JSONObject payload) {
        if (!payload.has("Result")) put(payload, "Result", result(true, null, null, null));
        json(200, payload);
    }

    public void ok() {
        ok(new JSONObject());
    }

    /** HTTP 200 with a failed "Result" that the app shows as an error dialog. */
    public void fail(String code, String title, String message) {
        json(200, obj("Result", result(false, code, title, message)));
    }

    /** An HTTP error status; the app shows its own generic message for these. */
    public void error(int httpStatus, String code, String title, String message) {
        JSONObject body = obj("Result", result(false, code, title, message));
        put(body, "code", code);
        put(body, "message", message);
        json(httpStatus, body);
    }

    /** HTTP 401: no live session. The app logs out. */
    public void unauthorized() {
        error(401, "0005", "Session expired", "Your session has ended. Please log in again.");
    }

    public void json(JSONObject body) {
        json(200, body);
    }

    public void json(int httpStatus, JSONObject body) {
        send(httpStatus, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(int httpStatus, String contentType, byte[] data) {
        send(httpStatus, contentType, data);
    }

    private void send(int httpStatus, String contentType, byte[] data) {
        if (replied()) throw new IllegalStateException("replied twice to " + path);
        status = httpStatus;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        // The app says in Limited-Feature-Support requests whether it asks for limited feature mode
        // (Limited-Feature-Active: 1); the session keeps that and each answer says it.
        boolean asked = "1".equals(header("Limited-Feature-Active"));
        if (session != null && header("Limited-Feature-Support") != null) session.limitedMode = asked;
        boolean limited = state().limitedMode || (session != null ? session.limitedMode : asked);
        exchange.getResponseHeaders().set("Limited-Feature-Active", limited ? "1" : "0");
        if (session != null) exchange.getResponseHeaders().set("Tracking-Id", session.trackingId);
        try {
            exchange.sendResponseHeaders(httpStatus, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        } catch (IOException e) {
            BankServer.log("reply to " + path + " failed: " + e);
        }
    }

    // ---- JSON helpers ----

    /** The bank's status block: Success, Code, Title, Message (nulls left out). */
    public static JSONObject result(boolean success, String code, String title, String message) {
        return obj("Success", success, "Code", code, "Title", title, "Message", message);
    }

    /** A JSON object from name, value pairs; a null value leaves the name out. */
    public static JSONObject obj(Object... namesAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) put(o, (String) namesAndValues[i], namesAndValues[i + 1]);
        return o;
    }

    public static JSONArray arr(Collection<?> values) {
        JSONArray a = new JSONArray();
        for (Object v : values) a.put(v);
        return a;
    }

    public static JSONObject put(JSONObject o, String name, Object value) {
        try {
            return o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
        }
    }

    /** An amount with two decimals. */
    public static BigDecimal money(BigDecimal amount) {
        return amount == null ? null : amount.setScale(2, RoundingMode.HALF_EVEN);
    }

    /** The bank's time zone: its dates and times are Perth's, as the app labels them (AWST). */
    public static final TimeZone ZONE = TimeZone.getTimeZone("Australia/Perth");

    /** yyyy-MM-dd in the bank's time zone. */
    public static String date(long millis) {
        return format("yyyy-MM-dd", ZONE, millis);
    }

    /** yyyy-MM-dd'T'HH:mm:ss in the bank's time zone. */
    public static String dateTime(long millis) {
        return format("yyyy-MM-dd'T'HH:mm:ss", ZONE, millis);
    }

    /** UTC with six fraction digits, as the app's getUtcDateOrDefault reads it. */
    public static String utcMicros(long millis) {
        return format("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), millis)
                + String.format(Locale.ROOT, ".%06dZ", millis % 1000);
    }

    static String format(String pattern, TimeZone zone, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(zone);
        return f.format(new Date(millis));
    }
}
