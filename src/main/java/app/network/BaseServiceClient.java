/*
 * Builds, sends and reads HTTPS JSON service calls for subclasses, turning transport and HTTP
 * failures into state on a response object. Connections come from openUrlConnection, which picks a
 * proxy-aware or direct TLS connection, pins trust through SslTrustManager and adds session,
 * user-agent and test headers. The caller then writes the request with doGet or doPost and hands
 * the connection to readResponse. readResponse parses the body, follows a service-unavailable
 * redirect, applies logon overrides and syncs the server clock offset. It always disconnects, and
 * openUrlConnection and readResponse share a pending-refresh flag in UserContext, set when a
 * connection opens and cleared on failure or disconnect.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

import accounts.Request2;
import accounts.Response2;
import accounts.BaseResponse;
import accounts.PlaceholderRequest;
import accounts.UserContext;

import app.config.EnvironmentConfig;
import app.util.AppLogger;
import app.util.BuildFlags;
import app.util.JsonParseHelper;
import app.util.PreferencesHelper;
import app.util.SystemHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpCookie;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.exception.SslWhitelistException;

import app.security.SslTrustManager;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class BaseServiceClient implements ServiceClient {
    private static final String TAG = "BaseServiceClient";
    /**
     * Used as both the connect and read timeout in openUrlConnection, and also passed to every
     * SslTrustManager built here.
     */
    private final int timeoutMillis = 45000;
    /**
     * Starts null and is dereferenced without checks by the SSL, connection and response paths, so
     * a subclass must assign it before any request is made.
     */
    protected SystemHelper systemHelper = null;
    /**
     * Read from response headers in readResponse to capture a reference, and sent back by
     * openAuthenticatedConnection when a caller asks for this header instead of a bearer token.
     */
    final protected String requestTokenHeader = "RequestToken";

    /**
     * Carries UserContext's selected servers, and is only added on non-release builds in
     * openUrlConnection.
     */
    private final String apiTestingHeader = "X-APITesting";

    /**
     * Returns true only when the status is a 301, 302 or 303 redirect and the body holds the
     * "ibsApiUnavailableResponse" marker; a 200, any other code or a null connection gives false.
     */
    protected boolean isIbsApiUnavailable(
            HttpsURLConnection connection, String responseJson) throws IOException {

        if (connection != null) {
            int responseCode = connection.getResponseCode();

            if (responseCode != HttpsURLConnection.HTTP_OK)
            {
                // A redirect body without the marker is treated as an ordinary response, so
                // readResponse goes on to parse it as JSON.
                if(responseCode == 302 || responseCode == 301 || responseCode == 303){
                    return responseJson.contains("ibsApiUnavailableResponse");
                }
            }
        }

        return false;
    }

    /**
     * Called from readResponse's IOException path; on a 401 it disables the response and returns
     * true, which stops the step-up check from running.
     */
    protected boolean handleUnauthorized(HttpsURLConnection connection, Response2 response)
            throws IOException {

        if (connection != null) {

            int responseCode = connection.getResponseCode();

            if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                response.setEnabled(false);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false and leaves the response untouched for anything other than an
     * SSLHandshakeException. Otherwise it logs the root cause and fills the response with a
     * dismissable SSL error title and message.
     */
    protected boolean handleSslHandshakeFailure(Exception e, Response2 response) {

        if (!(e instanceof SSLHandshakeException)) {
            return false;
        }

        // Handshake failures usually wrap the real cause, such as a timeout or a whitelist error
        // thrown from the trust manager, so the chain is walked to its end first.
        Throwable rootCause = rootCause(e);

        if (rootCause != null) {
            // Check to see if this was caused by a read timeout
            if (rootCause instanceof SocketTimeoutException) {
                AppLogger.exception(TAG, "SocketTimeoutException", e);
            }

            // Check to see if it was a SSL Whitelist error
            logSslWhitelistError(rootCause);
        }

        AppLogger.exception(TAG, "SSLHandshakeException", e);

        // The same SSL title and message are used whatever the root cause was; the cause only
        // changes what gets logged.
        response.setDismissable(true);
        response.setTitle(systemHelper.getStringOrEmpty(R.string.generic_message_ssl_title));
        response.setMessage(
                systemHelper.getStringOrEmpty(R.string.generic_message_sslwhitelist_or_signature_issue));

        return true;
    }

    /**
     * Looks only at the mobile network type. If it is connected, the connection is opened with
     * Proxy.NO_PROXY; otherwise url.openConnection() uses the system's default proxy selection.
     * Both paths get the same pinned TLS 1.2 socket factory.
     */
    protected HttpsURLConnection openConnectionWithProxy(URL url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {

        Context context = systemHelper.getContext();
        NetworkInfo networkInfo = null;

        if (context != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                // Check for an open cellular connection
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
        }

        HttpsURLConnection connection = null;

        if (networkInfo != null && networkInfo.isConnected()) {
            // If we have an open cellular connection, bypass any proxy
            connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
        } else {
            // But if there is no cellular connection, fall back to the proxy
            connection = (HttpsURLConnection) url.openConnection();
        }

        // The trust manager receives the configured public key, the timeout, the user agent and
        // the request path, so every connection is checked against the environment's key rather
        // than the platform's default trust store alone.
        TrustManager[] trustManagers = {new SslTrustManager(systemHelper.getContext(),
                EnvironmentConfig.getDefault().getPublicKey(),
                timeoutMillis, UserContext.getInstance().buildUserAgent(), url.getPath())};

        SSLContext sslContext = null;
        // The context is pinned to TLS 1.2; null key managers and a null SecureRandom make init
        // use the provider defaults for those parts.
        sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(null, trustManagers, null);

        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        connection.setSSLSocketFactory(sslSocketFactory);

        return connection;
    }

    /**
     * Matches the proxy path in trust setup, but opens through default proxy selection and sets
     * the platform default hostname verifier on the connection explicitly.
     */
    protected HttpsURLConnection openTlsConnection(URL url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {

        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

        TrustManager[] trustManagers = {new SslTrustManager(systemHelper.getContext(),
                EnvironmentConfig.getDefault().getPublicKey(),
                timeoutMillis, UserContext.getInstance().buildUserAgent(), url.getPath())};

        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(null, trustManagers, null);

        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        connection.setHostnameVerifier(hostnameVerifier);

        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        connection.setSSLSocketFactory(sslSocketFactory);

        return connection;
    }

    /**
     * Stores the server-minus-device clock difference in whole minutes, expressed as seconds, in
     * UserContext. It reads the Date header, shows it as Perth wall-clock time, then rebuilds
     * those fields in the device's default time zone before comparing them with the device clock.
     */
    @SuppressLint("SimpleDateFormat")
    private void syncServerDate(HttpsURLConnection connection) {

        Date currentTime = new Date();

        try {
            AppLogger.debug("BaseServiceClient_setServerDate",
                    String.format("Connection Header Date : %s", connection.getHeaderField("Date")));

            // Get the server date from the response header
            DateFormat dateFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            // A missing or malformed Date header ends up in the ParseException branch, which
            // resets the offset to zero.
            Date serverTime = dateFormat.parse(connection.getHeaderField("Date"));

            // Load the date into a calendar with the Australia/Perth timezone
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Australia/Perth"));
            // The GregorianCalendar built below takes only year to second fields, in the default
            // zone, so the Perth wall-clock reading is carried over and milliseconds are dropped.
            calendar.setTimeInMillis(serverTime.getTime());

            // Reload the date into another calendar without the Perth timezone
            Calendar dateCalendar = new GregorianCalendar(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND)
            );

            // Calculate the difference between the server time and the device time, in whole minutes
            long differenceInMillis = (dateCalendar.getTime().getTime() / 60000L) -
                    (currentTime.getTime() / 60000L);
            // The variable above holds minutes, not milliseconds: each time is floored to whole
            // minutes before subtracting. For example, with a device in the Perth zone showing
            // 18:27:40 and a server Date of 18:30:00 Perth time, the result is 1110 minus 1107
            // minutes, or 3, stored as 180 seconds.
            int differenceInSeconds = (int) (differenceInMillis * 60);

            AppLogger.debug("BaseServiceClient_setServerDate",
                    String.format("Time Difference in Seconds between Device and Server : %s",
                            differenceInSeconds));

            // Update the offset value
            UserContext.getInstance().setServerTimeOffset(differenceInSeconds);

        } catch (ParseException pe) {
            // A zero offset means server and device clocks are treated as equal when the Date
            // header can't be read.
            UserContext.getInstance().setServerTimeOffset(0);
        }
    }

    /**
     * Applies a server-supplied logon failure text only when all three keys are present and
     * AuthenticationResult is 1. It then marks the response retryable and returns true, so callers
     * skip the normal parseResponse.
     */
    private boolean applyLogonOverride(JSONObject jsonObject, Response2 baseServiceResponse) {

        if (!jsonObject.has("AuthenticationResult"))
            return false;
        if (!jsonObject.has("OverrideLogonFailTitle"))
            return false;
        if (!jsonObject.has("OverrideLogonFailMessage"))
            return false;

        try {
            Integer authenticationResult =
                    JsonParseHelper.getInteger(jsonObject, "AuthenticationResult");

            // Any other result value, or a JSON error while reading the fields, returns false and
            // leaves the response to normal parsing.
            if (authenticationResult.intValue() == 1) {
                baseServiceResponse.setRetryable(true);

                String title = JsonParseHelper.getString(jsonObject, "OverrideLogonFailTitle");
                baseServiceResponse.setTitle(title);

                String message = JsonParseHelper.getString(jsonObject, "OverrideLogonFailMessage");
                baseServiceResponse.setMessage(message);

                return true;
            }

        } catch (JSONException je) {
            AppLogger.exception("BaseServiceResponse", "JsonException", je);
        }

        return false;
    }

    /**
     * Configures a GET with redirects enabled and opens the connection; the body is read later by
     * readResponse on the same connection.
     */
    protected void doGet(HttpsURLConnection connection, Request2 baseServiceRequest) throws IOException {

        String logMessage = String.format("doGet: %s", connection.getURL().toString());
        AppLogger.debug(TAG, logMessage);

        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // connect() is called here so that request headers set before this point are fixed before
        // readResponse touches the response.
        connection.connect();
    }

    /**
     * Serialises the request to JSON and writes it as a UTF-8 POST body; readResponse must be
     * called afterwards to get the status and body.
     */
    protected void doPost(HttpsURLConnection connection, Request2 baseServiceRequest)
            throws IOException {

        String jsonRequest = baseServiceRequest.toJson();
        String logMessage = String.format("doPost: %s", connection.getURL().toString());
        AppLogger.debug(TAG, logMessage);
        logMessage = String.format("JSON: %s", jsonRequest);
        AppLogger.debug(TAG, logMessage);

        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // Fixed-length streaming needs the byte count, not the character count, and must be set
        // before getOutputStream; a JSON string with one "é" is one character longer in bytes.
        connection.setFixedLengthStreamingMode(jsonRequest.getBytes("UTF-8").length);
        connection.setRequestProperty("Content-Type", "application/json");
        PrintWriter out = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
        out.print(jsonRequest);
        // Closing the writer flushes the body; with fixed-length mode, writing fewer or more bytes
        // than declared would fail the request.
        out.close();
    }

    /**
     * Chooses the connection style only; headers and timeouts are added by openUrlConnection.
     */
    protected HttpsURLConnection openConnection(URL url)
            throws IOException, KeyManagementException,
            NoSuchAlgorithmException {

        HttpsURLConnection connection = null;

        // This build flag forces the proxy-aware path whatever the environment config says.
        if (BuildFlags.getSharedInstance().isAppiumBuild()) {
            connection = openConnectionWithProxy(url);
        } else {

            EnvironmentConfig environmentConfig = EnvironmentConfig.getDefault();

            if (environmentConfig.useProxy()) {
                connection = openConnectionWithProxy(url);
            } else {
                connection = openTlsConnection(url);
            }
        }

        return connection;
    }

    /**
     * Reads headers, status and body from an already sent request, fills baseServiceResponse and
     * returns that same object. The connection is always disconnected in the finally block, which
     * also clears UserContext's pending-refresh flag. IOExceptions are classified as 401 or
     * step-up and then rethrown.
     */
    protected Response2 readResponse(HttpsURLConnection connection,
                                       Response2 baseServiceResponse) throws IOException, JSONException {

        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        StringBuffer sb = null;

        // Provide a mechanism for debugging cookies
        logCookies("getResponse");
        try {
            // Process the response headers
            String requestToken = connection.getHeaderField(requestTokenHeader);

            // The token is stored as the response reference before the body is read, which lets
            // checkStepUpRequired find it if reading later fails with a 405.
            if (requestToken != null && !requestToken.trim().equals("")) {
                String logMessage = "Request Token received";
                AppLogger.debug(TAG, logMessage);
                baseServiceResponse.setReference(requestToken);
            }

            // If the service responds with an error response then log it.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_INTERNAL_ERROR) {
                // For a 500, the error body is only logged; getInputStream below will then throw,
                // which sends control into the IOException handler.
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    logErrorStream(errorStream);
                }
            }

            String line = "";
            sb = new StringBuffer();
            // The charset is the platform default here; each line gets a "\n" appended so the full
            // body can be logged and parsed.
            reader = new InputStreamReader(connection.getInputStream());
            bufferedReader = new BufferedReader(reader);

            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }

            AppLogger.debug(TAG, String.format("Response: %s", sb));

            // If the Http Status Code indicates that the IBS Api is unavailable,
            // try to follow the redirect url to the IBS Api Unavailable screen.
            if (isIbsApiUnavailable(connection, sb.toString())) {

                // The Location header is taken as the unavailable-screen address.
                String url = connection.getHeaderField("Location");
                // The URL's scheme is forced to https because openConnection casts to
                // HttpsURLConnection, which an http URL would not give.
                url = url.replaceFirst("http:", "https:");

                HttpsURLConnection urlConnection = null;
                BufferedReader urlBufferedReader = null;

                try {
                    // The follow-up request goes through openUrlConnection, so it gets the same
                    // session headers and sets the pending-refresh flag again.
                    urlConnection = openUrlConnection(url);

                    doGet(urlConnection, new PlaceholderRequest());

                    sb = new StringBuffer();
                    reader = new InputStreamReader(urlConnection.getInputStream());
                    urlBufferedReader = new BufferedReader(reader);

                    while ((line = urlBufferedReader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }

                    // A second unavailable redirect stops the chain and gives a generic retryable
                    // error instead of following further redirects.
                    if (isIbsApiUnavailable(urlConnection, sb.toString())) {

                        baseServiceResponse.setRetryable(true);
                        baseServiceResponse.setTitle("Oops...");
                        baseServiceResponse.setMessage(
                                systemHelper.getStringOrEmpty(R.string.generic_message_unsuccessfulhttpstatuscode));

                    } else {

                        String strResponse = sb.toString();

                        // Each line was followed by a newline; these are removed
                        // here, and tabs become spaces, before the body is parsed.
                        strResponse = strResponse.replace("\n", "").replace("\t", " ");

                        // Process a successful response
                        JSONObject jsonResponse = new JSONObject(strResponse);

                        // Only the redirect target's body is parsed here; the server clock is not
                        // synced on this path.
                        if (!applyLogonOverride(jsonResponse, baseServiceResponse)) {
                            baseServiceResponse.parseResponse(jsonResponse);
                        }

                        String logMessage = String.format("Response JSON: %s", jsonResponse);
                        AppLogger.debug(TAG, logMessage);
                    }

                } catch (SocketTimeoutException e) {

                    // A timeout or any other failure while fetching the redirect target disables
                    // the response instead of throwing, so readResponse still returns normally.
                    AppLogger.exception(TAG, "SocketTimeoutException", e);
                    baseServiceResponse.setEnabled(false);
                    baseServiceResponse.setTitle("Oops...");
                    baseServiceResponse.setMessage(systemHelper.getStringOrEmpty(R.string.generic_message_timeout));

                } catch (Exception e) {

                    AppLogger.exception(TAG, "Exception", e);
                    baseServiceResponse.setEnabled(false);
                    baseServiceResponse.setTitle("Oops...");
                    baseServiceResponse.setMessage(
                            systemHelper.getStringOrEmpty(R.string.generic_message_unsuccessfulhttpstatuscode));

                } finally {

                    // Clean up connection and readers.
                    try {
                        if (urlBufferedReader != null) {
                            urlBufferedReader.close();
                        }
                    } catch (Exception e) {
                        AppLogger.debug(TAG, String.format("Buffered Reader failed to close: %s", e.getMessage()));
                    }

                    // This closes the redirect connection only; the original connection is
                    // disconnected by the outer finally block.
                    if (urlConnection != null) {
                        AppLogger.debug(TAG, "Disconnect the conneciton:");
                        urlConnection.disconnect();
                        UserContext.getInstance().setPendingRefresh(false);
                    }
                }

            } else {
                // Process a successful response
                JSONObject jsonResponse = new JSONObject(sb.toString());

                // A logon override skips both the clock sync and parseResponse.
                if (!applyLogonOverride(jsonResponse, baseServiceResponse)) {

                    // The offset is refreshed from every normally parsed response that reaches
                    // this point.
                    syncServerDate(connection);
                    baseServiceResponse.parseResponse(jsonResponse);
                }

                String logMessage = String.format("Response JSON: %s", jsonResponse);
                AppLogger.debug(TAG, logMessage);
            }

        } catch (IOException e) {

            // Errors from getInputStream for 4xx and 5xx statuses arrive here, and so do read
            // timeouts.
            AppLogger.exception(TAG, e.getMessage(), e);

            if (!handleUnauthorized(connection, baseServiceResponse)) {

                if (checkStepUpRequired(connection, baseServiceResponse)) {

                    AppLogger.debug(TAG, String.format("requiresStepUp: %s", "TRUE"));

                } else {

                    AppLogger.debug(TAG, String.format("requiresStepUp: %s", "FALSE"));
                }
            }

            // The response is marked before the exception is rethrown, so callers catching it can
            // still inspect the 401 or step-up state.
            throw e;

        } finally {

            AppLogger.debug(TAG, "Clean up connection and readers");

            // Clean up connection and readers.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                AppLogger.debug(TAG, String.format("Buffered Reader failed to close: %s", e.getMessage()));
            }

            // Disconnecting also clears the pending-refresh flag that openUrlConnection set.
            if (connection != null) {
                AppLogger.debug(TAG, "Disconnect the conneciton:");
                connection.disconnect();
                UserContext.getInstance().setPendingRefresh(false);
            }
        }

        return baseServiceResponse;
    }

    /**
     * Returns true when there is no active connected network, hiding the response and setting the
     * no-connection message; when connected it makes the response visible and returns false.
     */
    protected boolean handleNoConnection(Context context, BaseResponse baseServiceResponse) {

        boolean connected = true;

        // A null context on a normal build returns false without touching the response, so the
        // request goes ahead as if connected.
        if (!BuildFlags.getSharedInstance().isAppiumBuild() && context == null) {
            return false;
        }

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Only the active network matters here; openConnectionWithProxy, by contrast, looks
        // specifically at the mobile network.
        connected = ((networkInfo != null) && (networkInfo.isConnected()));

        if (!connected) {
            baseServiceResponse.setVisible(false);
            baseServiceResponse.setMessage(context.getString(R.string.generic_message_noConnectionError));
        } else {
            baseServiceResponse.setVisible(true);
        }

        return !connected;
    }

    /**
     * Reads the whole error stream into one error-level log entry and logs, rather than rethrows,
     * any read failure.
     */
    private void logErrorStream(InputStream errorStream) {

        String line = "";
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        StringBuffer sb = new StringBuffer();
        reader = new InputStreamReader(errorStream);
        bufferedReader = new BufferedReader(reader);

        try {

            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("/n");
            }

            AppLogger.error(TAG, String.format("Error Response: %s", sb));

        } catch (IOException ioe) {

            AppLogger.exception(TAG, "From Error Stream", ioe);
        }
    }

    /**
     * Logs only the two known whitelist failures, matched by comparing the exception message with
     * the localised strings; other causes are not logged here.
     */
    private void logSslWhitelistError(Throwable rootCause) {

        if (rootCause instanceof SslWhitelistException) {

            if (rootCause.getMessage().equals(
                    systemHelper.getStringOrEmpty(R.string.generic_message_sslwhitelistdownloadfailure))) {

                AppLogger.debug(TAG, systemHelper.getStringOrEmpty(R.string.generic_message_sslwhitelistdownloadfailure));
            } else if (rootCause.getMessage().equals(
                    systemHelper.getStringOrEmpty(R.string.generic_message_sslwhitelistverifyfailure))) {

                AppLogger.debug(TAG, systemHelper.getStringOrEmpty(R.string.generic_message_sslwhitelistverifyfailure));
            }
        }
    }

    /**
     * Logs whether the UserContext cookie store holds any cookies and then each cookie name, never
     * its value.
     */
    protected void logCookies(String methodName) {

        String logMessage = "";

        List<HttpCookie> cookies =
                UserContext.getInstance().getCookieStore().getCookies();

        if (cookies != null && cookies.size() != 0) {
            logMessage = String.format("Cookie Monster Happy in %s :)", methodName);
            AppLogger.debug(TAG, logMessage);
        } else {
            logMessage = String.format("Cookie Monster Sad in %s :(", methodName);
            AppLogger.debug(TAG, logMessage);
        }

        for (HttpCookie cookie : cookies) {
            logMessage = String.format("Cookie '%s' present", cookie.getName());
            AppLogger.debug(TAG, logMessage);
        }
    }

    /**
     * Opens a configured connection for the URL and marks a request as pending in UserContext. It
     * sets no-cache, 45-second connect and read timeouts and identity headers, plus test headers
     * on non-release builds. The flag stays set until readResponse disconnects, or is reset here
     * if opening fails.
     */
    protected HttpsURLConnection openUrlConnection(String url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException, SslWhitelistException {

        String logMessage = String.format("IsConnectionCurrentlyOpen : %s",
                UserContext.getInstance().isPendingRefresh());

        AppLogger.debug(TAG, logMessage);

        // The flag is set before opening, and the catch block below resets it so a failed open
        // doesn't leave it set.
        UserContext.getInstance().setPendingRefresh(true);
        // This static setter changes the redirect default for every HttpURLConnection created
        // afterwards, not just this one.
        HttpsURLConnection.setFollowRedirects(true);

        try {

            HttpsURLConnection connection = openConnection(new URL(url));

            connection.setDefaultUseCaches(false);
            // 45000 ms for both means a stalled connect or read fails after 45 seconds with
            // SocketTimeoutException.
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);

            String userAgent = UserContext.getInstance().buildUserAgent();
            String pan = UserContext.getInstance().getUserId();
            // The session id is URL-encoded as UTF-8 before being sent; when there is no session
            // the property is set with null.
            String sessionId = UserContext.getInstance().getSessionId() == null
                    ? null : URLEncoder.encode(UserContext.getInstance().getSessionId(), "UTF-8");

            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("pan", pan);
            connection.setRequestProperty("SessionId", sessionId);

            AppLogger.debug(TAG, String.format("User-Agent: %s", userAgent));
            AppLogger.debug(TAG, String.format("PAN: %s", pan));
            AppLogger.debug(TAG, String.format("SessionId present: %s", sessionId != null));

            // On non-release builds a stored source IP is forwarded, and selected test servers are
            // sent in the testing header; release builds send neither.
            if (!(BuildFlags.getSharedInstance().isReleaseBuild())) {

                String xForwardedFor = PreferencesHelper.getString("SOURCE_IP");

                if (!TextUtils.isEmpty(xForwardedFor)) {

                    connection.setRequestProperty("X-Forwarded-For", xForwardedFor);
                    AppLogger.debug(TAG, String.format("X-Forwarded-For: %s", xForwardedFor));
                }

                String selectedServers = UserContext.getInstance().getSelectedServers();

                if (selectedServers != null) {
                    connection.setRequestProperty(apiTestingHeader, selectedServers);

                }
            }

            logCookies("openConnection");

            return connection;

        } catch (IOException | NoSuchAlgorithmException | KeyManagementException | SslWhitelistException ex) {

            // The flag is reset and the same exception is rethrown so callers still see the
            // failure type.
            UserContext.getInstance().setPendingRefresh(false);
            throw ex;
        }
    }

    /**
     * Opens a connection with openUrlConnection and adds a token, either in the request-token
     * header or as an "Authorization: Bearer" header depending on the flag.
     */
    protected HttpsURLConnection openAuthenticatedConnection(
            String url, String requestToken, boolean includeRequestTokenHeader)
            throws IOException, KeyManagementException,
            NoSuchAlgorithmException, SslWhitelistException {

        HttpsURLConnection connection = openUrlConnection(url);

        // A null, empty or whitespace-only token adds no auth header at all.
        if (requestToken != null && !requestToken.trim().equals("")) {
            if (includeRequestTokenHeader) {
                connection.setRequestProperty(requestTokenHeader, requestToken);
            } else {
                AppLogger.debug(TAG, "Bearer token set");
                connection.setRequestProperty("Authorization", "Bearer " + requestToken);
            }
        }

        return connection;
    }

    /**
     * Returns true only for a 405 status when a reference was already taken from the response
     * header. Its processed flag is left equal to the result.
     */
    protected boolean checkStepUpRequired(HttpsURLConnection connection, Response2 baseServiceResponse)
            throws IOException {

        AppLogger.debug(TAG, "requiresStepUp");
        boolean requiresStepUp = false;

        // The reference comes from the request-token header that readResponse read before the
        // failure.
        if (connection != null && connection.getResponseCode() == 405) {
            AppLogger.debug(TAG, "Get the Request Token from the header");
            String reference = baseServiceResponse.getReference();

            if (reference != null) {
                requiresStepUp = true;
                baseServiceResponse.setProcessed(true);
            }
        }

        // This overwrites the processed flag in both cases, so a non-step-up failure explicitly
        // resets it to false.
        baseServiceResponse.setProcessed(requiresStepUp);
        AppLogger.debug(TAG, String.format("Requires Step Up :=%s", requiresStepUp));
        return requiresStepUp;
    }

    /**
     * Follows getCause to the last exception in the chain, such as a whitelist exception wrapped
     * in an SSLHandshakeException.
     */
    private Throwable rootCause(Throwable throwable) {
        while (true) {
            Throwable cause = throwable.getCause();
            // A cause that points back to the same throwable ends the walk, preventing an endless
            // loop on a self-referencing chain.
            if (cause == null || throwable == cause) {
                return throwable;
            }

            throwable = cause;
        }
    }
}
