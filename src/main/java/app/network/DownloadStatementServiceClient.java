/*
 * Downloads one file over HTTPS into the public Downloads directory and reports it in a
 * FileDownloadResponse. execute checks connectivity and forwards three named web cookies, then
 * runs doGet, resolveFileName, appendDateToFileName and readResponse in that order. The naming
 * steps must come before readResponse, whose createDownloadFile builds the path from the name.
 * Shared state lives in fields: execute sets request and readResponse reads it back, while
 * fileName and duplicateCount are built up across the naming methods. success is set only after
 * every step completes.
 */
package app.network;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.webkit.CookieManager;

import accounts.FileDownloadRequest;
import accounts.FileDownloadResponse;
import accounts.Request2;
import accounts.Response2;

import app.config.EnvironmentConfig;
import app.util.AppLogger;
import app.util.SystemHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

@Deprecated
public class DownloadStatementServiceClient extends BaseServiceClient {

    private FileDownloadRequest request;
    private FileDownloadResponse response;

    private CookieManager cookieManager;
    /**
     * Null means no name has been found yet; only in that case does resolveFileName fall back to
     * getDefaultFileName.
     */
    private String fileName = null;
    /**
     * The number makeUniqueFileName currently appends as (n); 0 means the bare name is tried.
     */
    private int duplicateCount = 0;

    public DownloadStatementServiceClient(SystemHelper systemHelper, CookieManager cookieManager) {
        this.systemHelper = systemHelper;
        this.cookieManager = cookieManager;
    }

    /**
     * The header key match is case-sensitive, and matches() requires the whole value to end at the
     * closing quote. For example, attachment; filename="a/b/stmt.pdf" gives stmt.pdf. If no header
     * yields a name, getDefaultFileName supplies it.
     */
    private void resolveFileName(HttpsURLConnection connection, FileDownloadRequest request) {
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        // getHeaderFields can map the HTTP status line under a null key, hence the null check. A
        // later matching value overwrites fileName, so the last one wins, even when
        // lastPathSegment reduces it to null.
        for (String key : headerFields.keySet()) {
            AppLogger.logInfo("FileDownloadServiceClient", String.format("Header Field %s", key));
            if (key != null && key.equals("Content-Disposition")) {
                for (String value : headerFields.get(key)) {
                    if (value.contains("filename=")) {
                        Pattern p = Pattern.compile("^.+?filename=\"(.+?)\"");
                        Matcher m = p.matcher(value);
                        m.find();
                        if (m.matches()) {
                            // Only the final path segment is kept, so directory parts from the
                            // header never reach the File built from fileName.
                            fileName = lastPathSegment(m.group(1));
                        }
                    }
                }
            }
        }
        if (fileName == null) {
            fileName = getDefaultFileName(request);
        }
    }

    private static String lastPathSegment(String name) {
        // File.getName returns what follows the last separator. An empty result, "." or ".." gives
        // null; for example, filename=".." leads to the default name.
        String segment = new File(name).getName();
        if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
            return null;
        }
        return segment;
    }

    @SuppressLint("SimpleDateFormat")
    private void appendDateToFileName() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance and the formatter use the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = formatter.format(calendar.getTime());

        StringBuffer s = new StringBuffer(fileName);
        // The date goes before the first dot: stmt.pdf becomes stmt, then the date, then .pdf, and
        // a.b.pdf becomes a, the date, then .b.pdf. A name with no dot, including the empty
        // default, is replaced by the date alone.
        if (s.indexOf(".") != -1) {
            s.insert(s.indexOf("."), currentDate);
            fileName = s.toString();
        } else {
            fileName = currentDate;
        }
    }

    private void makeUniqueFileName() {
        // Recursive. Each attempt rebuilds from the unchanged fileName with the current
        // duplicateCount. For example, if report.pdf exists, count 1 tries report(1).pdf, then
        // report(2).pdf, and so on. fileName is written only once a name is found that does not
        // exist.
        StringBuffer s = new StringBuffer(fileName);

        if (duplicateCount != 0 && s.indexOf(".") != -1) {
            s.insert(s.indexOf("."), String.format("(%d)", duplicateCount));
        } else if (duplicateCount != 0) {
            s.append(String.format("(%d)", duplicateCount));
        }

        // Checked against the same directory that createDownloadFile writes to.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), s.toString());
        if (file.exists()) {
            duplicateCount++;
            makeUniqueFileName();
        } else {

            fileName = s.toString();
        }

    }

    /**
     * getMimeType is the same value doGet sends as Content-Type. Non-PDF types give an empty
     * name, which becomes the date alone.
     */
    private String getDefaultFileName(FileDownloadRequest request) {
        // eStatement.pdf is used when the remote URL contains that text. Other PDFs get .pdf,
        // which appendDateToFileName turns into the date followed by .pdf.
        if (request.getMimeType().equals("application/pdf")) {
            if (request.getRemoteUrl().contains("eStatement.pdf")) {
                return "eStatement.pdf";
            } else {
                return ".pdf";
            }
        }

        return "";
    }

    private File createDownloadFile() throws IOException {
        // Runs after appendDateToFileName, so the dated name is the one checked for clashes.
        makeUniqueFileName();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        file.createNewFile();
        return file;
    }

    @Override
    public Response2 execute(Request2 request) {
        // The cast happens before the try, so a request of another type throws ClassCastException
        // to the caller instead of giving a failed response.
        this.request = (FileDownloadRequest) request;
        FileDownloadResponse response = new FileDownloadResponse();
        // Starts as a failure. Only the last line of the try sets it to true, so any early return
        // or caught exception reports success false.
        response.setSuccess(false);

        // setFollowRedirects is static on HttpURLConnection, so this turns off redirects for
        // connections opened afterwards anywhere in the process, not only this one.
        HttpsURLConnection.setFollowRedirects(false);

        if (handleNoConnection(systemHelper.getContext(), response)) {
            return response;
        }

        try {
            HttpsURLConnection connection = openUrlConnection(this.request.getRemoteUrl());

            // Cookies are looked up for the configured web scheme plus host, not for the remote
            // file URL.
            String url = String.format("%s%s", EnvironmentConfig.getDefault().getScheme(), EnvironmentConfig.getDefault().getWebUrl());
            // Get the Cookie for the requested domain
            String cookieList = cookieManager.getCookie(url);
            StringBuffer cookieBuffer = new StringBuffer();
            // A null cookie string yields no tokens and an empty Cookie header. Each token is
            // split at its first '=', so "a=1; ONTCred=x" sends "ONTCred=x; ". A token with no '='
            // makes substring throw, which ends in the general catch with success false.
            String[] cookies = cookieList == null ? new String[0] : cookieList.split(";");
            for (String token : cookies) {
                int start = token.indexOf("=");
                String name = token.substring(0, start).trim();
                AppLogger.logInfo("FileDownloadServiceClient", String.format("Web Cookie %s", name));
                String value = token.substring(start + 1, token.length()).trim();

                if (name.equals("ASP.NET_SessionId") || name.equals("RdeContextID") || name.equals("ONTCred")) {
                    cookieBuffer.append(name);
                    cookieBuffer.append("=");
                    cookieBuffer.append(value);
                    cookieBuffer.append("; ");
                }
            }

            // Send the Cookie we found
            connection.addRequestProperty("Cookie", cookieBuffer.toString());
            // doGet connects, so resolveFileName can read the response headers next.
            doGet(connection, request);

            resolveFileName(connection, (FileDownloadRequest) request);
            // Must run before readResponse, which creates the file from fileName.
            appendDateToFileName();
            readResponse(connection, response);
            response.setSuccess(true);
        } catch (SocketTimeoutException e) {
            AppLogger.logErrorWithThrowable("FileDownloadServiceClient", "SocketTimeoutException", e);

        } catch (Exception e) {
            // handleSslHandshakeFailure gets the first chance at the exception; it is logged here
            // only when that returns false.
            if (!handleSslHandshakeFailure(e, response)) {
                AppLogger.logErrorWithThrowable("FileDownloadServiceClient", "Exception", e);
            }
        }

        return response;
    }

    @Override
    protected void doGet(HttpsURLConnection connection, Request2 request) throws IOException {

        FileDownloadRequest fileDownloadRequest = (FileDownloadRequest) request;

        AppLogger.logInfo("FileDownloadServiceClient", String.format("doGet: %s", connection.getURL().toString()));
        connection.setRequestMethod("GET");
        connection.setDoInput(true);

        // The Content-Type header carries getMimeType, which getDefaultFileName compares against
        // application/pdf.
        connection.setRequestProperty("Content-Type", fileDownloadRequest.getMimeType());
        AppLogger.logInfo("FileDownloadServiceClient", String.format("File Mime Type: %s", fileDownloadRequest.getMimeType()));
        connection.connect();
    }

    @Override
    protected Response2 readResponse(HttpsURLConnection urlConnection, Response2 response) throws IOException {
        logCookies("getResponse");

        // Stored in a field next to request, so the setters below act on the caller's response
        // object.
        this.response = (FileDownloadResponse) response;

        // The stream is opened before the file is created, so a failure from getInputStream
        // happens before any file exists.
        InputStream inputStream = urlConnection.getInputStream();
        try {
            File file = createDownloadFile();
            FileOutputStream output = new FileOutputStream(file);
            boolean complete = false;
            try {
                // Copies in 1 KB chunks until read returns -1 at end of stream. For example, a
                // 2500-byte body can take writes of 1024, 1024 and 452 bytes, though a single read
                // may return fewer.
                byte data[] = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) > 0) {
                    output.write(data, 0, count);
                }
                complete = true;
            } finally {
                output.close();
                // If copying threw, complete is still false, so the partial file is deleted after
                // the output is closed.
                if (!complete) {
                    file.delete();
                }
            }

            // setUrl receives getMimeType, the MIME type, not the remote URL.
            this.response.setUrl(this.request.getMimeType());
            this.response.setName(fileName);
            this.response.setFile(file);
        } finally {
            inputStream.close();
            urlConnection.disconnect();
        }

        return response;
    }

    @Override
    protected HttpsURLConnection openUrlConnection(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL myUrl = new URL(url);
        HttpsURLConnection urlConnection = openConnection(myUrl);
        // setDefaultUseCaches sets the default for URLConnections created afterwards, not only for
        // this one.
        urlConnection.setDefaultUseCaches(false);

        logCookies("openConnection");

        return urlConnection;
    }
}
