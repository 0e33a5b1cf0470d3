/*
 * Builds a link preview from free text. extractUrl picks a URL out of the text, and fetchContent
 * downloads the page through openConnection2, keeps its head section and fills the PaymentRequest
 * in content with title, description, image, site name, canonical URL and host taken from meta
 * tags. makePreview2 runs fetchContent in a PreviewTask on a new thread pool and notifies the
 * callback before and after the fetch. The callback, task, content and connection fields are
 * shared between the calling thread and the worker. Once a non-null callback is stored, further
 * makePreview2 calls are ignored.
 */
package app.preview;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config2.RuntimeConfig;
import app.core.Config;
import app.errors.ErrorCode;
import app.logging.Logger;
import app.regex.RegexPatterns;

public class TextCrawler {

    /**
     * Read once at class load and used to size every pool: 8 processors give a core size of max(2,
     * min(7, 4)) = 4 and a maximum of 17, while 1 processor gives 2 and 3.
     */
    private static final int CORES = Runtime.getRuntime().availableProcessors();
    // workers min cores: 2, max cores: 4
    private static final int POOL_CORE_SIZE = Math.max(2, Math.min(CORES - 1, 4));
    // workers max: cores * 2 + 1
    private static final int POOL_MAX_SIZE = CORES * 2 + 1;
    // unit of the keep-alive time of idle threads
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * Unbounded queue shared by every pool this instance builds; because it never fills, a
     * ThreadPoolExecutor queues extra tasks here instead of starting threads beyond the core size.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    /**
     * Latest connection opened by openConnection2; fetchContent clears it before a fetch and
     * disconnects it in its finally block.
     */
    private HttpURLConnection connection;

    private PreviewCallback callback;

    private PreviewTask task;
    private PaymentRequest content;

    /**
     * <h1>Remove the scheme and everything from the first '/' on</h1>
     *
     * @return the host part of the URL
     */
    private String stripScheme(String url) {

        String baseUrl = url;

        if (url.startsWith("http://")) {
            baseUrl = url.substring(7);
        } else if (url.startsWith("https://")) {
            baseUrl = url.substring(8);
        }

        String schemelessUrl = "";
        int len = baseUrl.length();

        for (int i = 0; i < len; i++) {

            char c = baseUrl.charAt(i);

            if (c == '/') {
                break;
            } else {
                schemelessUrl += c;
            }

        }

        return schemelessUrl;
    }

    /**
     * Parses the charset value from the content type HTTP header.
     *
     * @param contentType The value of the content type header.
     */
    private String parseCharset(String contentType) {

        String charsetToUse = "";

        if (!TextUtils.isEmpty(contentType)) {

            // For "text/html; charset=ISO-8859-1" the parts are "text/html" and
            // "charset=ISO-8859-1", giving "ISO-8859-1"; the prefix test ignores case, the value
            // keeps its case, and if several charset parts appear the last one wins.
            String[] contentTypeParams = contentType.split(";");

            for (String contentTypeParam : contentTypeParams) {

                contentTypeParam = contentTypeParam.trim();

                if (contentTypeParam.toLowerCase().startsWith("charset=")) {
                    charsetToUse = contentTypeParam.substring("charset=".length());
                }

            }

        }

        if ("".equals(charsetToUse)) {
            charsetToUse = "UTF-8"; // Assume UTF-8 if no charset provided.
        }

        return charsetToUse;

    }

    /**
     * Parse the given string and return the content of the &lt;meta&gt; tags
     *
     * @param html the string to parse
     * @return the content of the &lt;meta&gt; tags
     */
    private HashMap<String, String> parseMetaTags(String html) {
        // Two pattern matching runs are used to retrieve the &lt;meta&gt; tag along with its contents

        HashMap<String, String> result = new HashMap<>();

        // All five keys start as "", so fetchContent can read them without null checks, and a key
        // keeps "" when no tag supplies a non-empty value.
        result.put("url", "");
        result.put("title", "");
        result.put("description", "");
        result.put("image", "");
        result.put("site_name", "");

        // look for <meta> tags
        List<String> metaTags = extractMetaTags(html);
        Iterator<String> metaTagsIt = metaTags.iterator();
        String metaTag;
        String curMetaTag;

        // look for 'property=' or 'name=' tags
        while (metaTagsIt.hasNext()) {
            metaTag = metaTagsIt.next();
            curMetaTag = metaTag.toLowerCase();
            // name= and itemprop tags count only while the META_TAGS runtime flag is on, but og:
            // properties are checked either way. Tags are handled in page order and putIfNotEmpty
            // overwrites, so the last non-empty match for a key wins.
            if (RuntimeConfig.getBoolean2(Config.META_TAGS)) {
                if (curMetaTag.contains("name=\"url\"") || curMetaTag.contains("name='url'")) {
                    putIfNotEmpty(result, "url", extractContent(metaTag));
                } else if (curMetaTag.contains("name=\"title\"") || curMetaTag.contains("name='title'")) {
                    putIfNotEmpty(result, "title", extractContent(metaTag));
                } else if (curMetaTag.contains("name=\"description\"") || curMetaTag.contains("name='description'")) {
                    putIfNotEmpty(result, "description", extractContent(metaTag));
                } else if (curMetaTag.contains("name=\"image\"") ||
                        curMetaTag.contains("name='image'") ||
                        curMetaTag.contains("itemprop=\"image\"")) {
                    putIfNotEmpty(result, "image", extractContent(metaTag));
                } else if (curMetaTag.contains("name=\"site_name\"") || curMetaTag.contains("name='site_name'")) {
                    putIfNotEmpty(result, "site_name", extractContent(metaTag));
                }
            }

            if (curMetaTag.contains("property=\"og:url\"") || curMetaTag.contains("property='og:url'")) {
                putIfNotEmpty(result, "url", extractContent(metaTag));
            } else if (curMetaTag.contains("property=\"og:title\"") || curMetaTag.contains("property='og:title'")) {
                putIfNotEmpty(result, "title", extractContent(metaTag));
            } else if (curMetaTag.contains("property=\"og:description\"")
                    || curMetaTag.contains("property='og:description'")) {
                putIfNotEmpty(result, "description", extractContent(metaTag));
            } else if (curMetaTag.contains("property=\"og:image\"") || curMetaTag.contains("property='og:image'")) {
                putIfNotEmpty(result, "image", extractContent(metaTag));
            } else if (curMetaTag.contains("property=\"og:site_name\"")
                    || curMetaTag.contains("property='og:site_name'")) {
                putIfNotEmpty(result, "site_name", extractContent(metaTag));
            }

        }
        return result;
    }

    /**
     * Remapping function for Map.compute: an unseen key starts at 1 and a seen one goes up by one;
     * the key argument is unused but required by the function shape.
     */
    private static Integer increment(String k, Integer v) {
        return v != null ? v + 1 : 1;
    }

    private BufferedReader openConnection2() throws IOException {
        // each url may be visited at most 3 times while following redirects
        String urlToConnect = this.content.getUrl();
        Map<String, Integer> stackMap = new HashMap<>();
        // Visits are counted per URL, and the loop ends when one URL comes up a fourth time, e.g.
        // A redirecting to B and B back to A ends on the fourth visit to A. A response that is not
        // a 301, 302 or 303 returns from inside the loop.
        while (stackMap.compute(urlToConnect, TextCrawler::increment) <= 3) {
            URL url = new URL(urlToConnect);
            connection = (HttpURLConnection) url.openConnection();
            // Connecting may take 1.5 s and each read 5 s before a SocketTimeoutException, which
            // fetchContent treats as a failure.
            connection.setConnectTimeout(1500);
            connection.setReadTimeout(5000);
            connection.addRequestProperty("Connection", "keep-alive");
            connection.addRequestProperty("User-Agent", System.getProperty("http.agent"));
            connection.addRequestProperty("Accept-Language", Locale.getDefault().getLanguage());

            // Let's start caring about redirects now
            connection.setInstanceFollowRedirects(false);

            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    String location = connection.getHeaderField("Location");
                    URL next = new URL(urlToConnect);
                    urlToConnect = new URL(next, location).toExternalForm(); // Deal with relative URLs
                    Logger.instance.d("TextCrawler", "moving to " + location);
                    connection.disconnect();
                    continue;
            }

            Logger.instance.d("TextCrawler", "response code: " + connection.getResponseCode());

            String charset = parseCharset(connection.getContentType());

            // For an error status such as 404, getInputStream throws an IOException, so no body is
            // read and fetchContent reports failure.
            return new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        }

        throw new IOException("Stuck in redirect loop");
    }

    private String extractContent(String tag) {
        // Only a double-quoted content value is read; the first one is normalized, or "" is
        // returned when none is present.
        return matchGroup(tag, "content=\"(.*?)\"", 1);
    }

    private String matchGroup(String tag, String regex, int group) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(tag);
        return normalize(matcher.find() ? matcher.group(group) : "");
    }

    private List<String> extractMetaTags(String html) {

        List<String> result = new ArrayList<>();
        // Non-greedy, so each match runs from "<meta" to the next '>'; the HTML arrives with no
        // line breaks, so '.' not matching newlines does not cut tags short.
        Pattern pattern = Pattern.compile("<meta(.*?)>");
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            result.add(normalize(matcher.group(1)));
        }
        return result;
    }

    /**
     * Returns the last URL_PATTERN match that parses as a URL, not the first, after removing
     * invisible characters and RegexPatterns.UNWANTED; null text or no usable match gives null.
     */
    public static String extractUrl(String text) {
        if (text == null) {
            Logger.instance.w("TextCrawler", "matches: given text is null");
            return null;
        }
        text = text.replaceAll("\u200B", "")
                .replaceAll("\u200C", "")
                .replaceAll("\u200C", "")
                .replaceAll("\uFEFF", "");

        Matcher emptyMatcher = RegexPatterns.UNWANTED.matcher(text);
        text = emptyMatcher.replaceAll(""); // Remove unwanted characters

        String result = null;
        Matcher matcher = RegexPatterns.URL_PATTERN.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();

            boolean isInvalidUrl = !url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://");

            if (isInvalidUrl) {
                if (!url.toLowerCase().startsWith("www.")) {
                    url = "www." + url;
                }
                url = "https://" + url;
            }
            try {
                URL entered = new URL(url);
                Logger.instance.i("TextCrawler", "Returned URL: " + entered);
                result = entered.toString();
            } catch (Exception e) {
                Logger.instance.e("TextCrawler", ErrorCode.ERR_00000015, "ERROR", e);
            }

        }
        return result;
    }

    private void putIfNotEmpty(HashMap<String, String> result, String tag, String value) {

        if (value != null && value.length() > 0) {
            result.put(tag, value);
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs on
     * the pool passed to executeOnExecutor.
     */
    public class PreviewTask extends AsyncTask<String, Void, Void> {
        PreviewTask() {}

        @Override
        protected Void doInBackground(String... urls) {
            Logger.instance.d("TextCrawler", "doInBackground " + this + " params = " + Arrays.toString(urls));

            fetchContent(urls);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Logger.instance.d("TextCrawler", "onPostExecute " + this +
                    " result " + result +
                    " mSourceContent " + content);
            if (callback != null) {
                callback.onFinish(content, isContentEmpty());
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            Logger.instance.d("TextCrawler", "onPreExecute " + this);
            if (callback != null) {
                callback.onStart();
            }
            super.onPreExecute();
        }

        public boolean isContentEmpty() {
            // Empty requires both: content not valid and HTML that normalizes to "".
            return !content.isValid() && normalize(content.getHtml()).equals("");
        }
    }

    /**
     * <h1>Make the Android app to preview the website that is in the link</h1>
     * <p>
     * <h3>This method will open a new thread for downloading the website code</h3>
     * <p>
     * <p>
     * <h1>Param explanation</h1>
     * <p>
     * <h3>crawlerCallback:</h3>&nbsp; The callback instance that will execute when finish or error or for handling state update.
     * <h3>url:</h3>&nbsp; The URL that will download it's data.
     * <p>
     * <p>
     * <h3>And remember that it needs internet permission on manifest</h3>
     *
     * @param crawlerCallback or null
     * @param url to download
     */

    public void makePreview2(PreviewCallback crawlerCallback, String url) {
        Logger.instance.d("TextCrawler", "makePreview. callback = " + crawlerCallback + " url = " + url);
        // The guard tests the stored callback, so a call that passed null does not block the next
        // one.
        if (this.callback != null) {
            Logger.instance.w("TextCrawler", "makePreview(...) canceled. Make sure You recreated a new TextCrawler object before invoke this method");
            return;
        }

        this.callback = crawlerCallback;
        this.content = new PaymentRequest();

        // A task can remain only from an earlier call made with a null callback; it is cancelled
        // with interruption before the new task is created.
        if (this.task != null) {
            task.cancel(true);
            this.task = null;
        }

        this.task = new PreviewTask();

        // A new pool is built on every call. Idle threads, core threads included, stop after 2
        // seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                POOL_CORE_SIZE, POOL_MAX_SIZE,
                2,
                KEEP_ALIVE_UNIT,
                workQueue
        );
        pool.allowCoreThreadTimeOut(true);

        // As AsyncTask requires, this runs on the main thread; onPreExecute, and so onStart, runs
        // here before the fetch is queued on the pool.
        task.executeOnExecutor(pool, url);
    }

    /**
     * Fetch the web content from the url
     *
     * @param params the array of url
     */
    public void fetchContent(String[] params) {
        // Only the first argument is used, and it goes through extractUrl, so message text
        // containing a link works as well as a bare URL.
        String sourceUrl = extractUrl(params[0]);
        if (this.content == null) {
            this.content = new PaymentRequest();
        }
        // Without a URL no request is made; url is set to "" and the canonical URL and host steps
        // at the end are skipped.
        if (sourceUrl != null && !sourceUrl.isEmpty()) {
            this.content.setUrl(normalize(sourceUrl));
            StringBuilder body = new StringBuilder();
            try {
                this.connection = null;
                // Read page
                long startTime = System.currentTimeMillis();
                BufferedReader reader = openConnection2();
                String line;
                // readLine drops line breaks and the lines are joined with no separator, so "a\nb"
                // becomes "ab".
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
                reader.close();
                Logger.instance.d("TextCrawler",
                        "HttpURLConnection reading finished: " + content.getUrl() +
                                ". Execution time: " + (System.currentTimeMillis() - startTime) +
                                " ms"
                );

                // Check result, maybe it went wrong
                if (TextUtils.isEmpty(body)) {
                    throw new IOException("the url is empty");
                }

                // keep only the <head> section if there is one
                if (body.indexOf("<head>") != -1 && body.lastIndexOf("</head>") > body.indexOf("<head>")) {
                    this.content.setHtml(normalize(body.substring(
                            body.indexOf("<head>"),
                            // up to the end of the last </head>
                            body.lastIndexOf("</head>") + "</head>".length()
                    )));
                } else {
                    this.content.setHtml(normalize(body.toString()));
                }
                // Parse html meta data

                HashMap<String, String> tags = parseMetaTags(this.content.getHtml());

                this.content.setMetaTags(tags);

                this.content.setTitle(tags.get("title"));
                this.content.setDescription(tags.get("description"));
                this.content.setSiteName(tags.get("site_name"));

                // last try, search for <title> tag to get a title
                if (this.content.getTitle().equals("")) {
                    // Group 2 is the text between the title tags, so "<title lang=en>Home</title>"
                    // gives "Home"; the search is case-sensitive.
                    String tit = matchGroup(this.content.getHtml(), "<title(.*?)>(.*?)</title>", 2);
                    if (!tit.equals("")) {
                        this.content.setTitle(tit);
                    }
                }

                // remove script tags from the description
                this.content.setDescription(this.content.getDescription().replaceAll("<script(.*?)>(.*?)</script>", ""));

                // relative image paths are resolved against the page url
                String image = tags.get("image");

                if (image != null && !image.equals("")) {
                    String imageUrl = tags.get("image");
                    if (imageUrl != null && !imageUrl.contains("http")) {
                        imageUrl = new URL(new URL(this.content.getUrl()), imageUrl).toExternalForm();
                    }
                    this.content.setImage(imageUrl);
                }

                // Set only after every step has passed; any exception before it, a malformed image
                // URL included, goes to the catch block.
                this.content.setSuccess(true);

                Logger.instance.d("TextCrawler", "mSourceContent. inited.");

            } catch (Exception e) {
                // The url set above is kept, so the block after this try still derives the host
                // and replaces the "" canonical URL with one built from that url.
                this.content.setSuccess(false);
                this.content.setCanonicalUrl("");
                this.content.setHtml("");
                Logger.instance.exception("TextCrawler", "url error: " + e.getMessage(), e);

            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

        } else {
            this.content.setUrl("");
        }

        // derive canonical url and host from the url
        if (!TextUtils.isEmpty(this.content.getUrl())) {
            this.content.setCanonicalUrl(this.content.getUrl().split("&")[0]);
            this.content.setHost(stripScheme(this.content.getUrl()));
            this.content.setDescription(this.content.getDescription());
            this.content.setSiteName(this.content.getSiteName());
        }
    }

    private String normalize(String str) {
        // Null or empty gives ""; otherwise each run of whitespace, line breaks included, becomes
        // one space and the ends are trimmed, so "  a \n\t b " gives "a b".
        return android.text.TextUtils.isEmpty(str) ? "" :
                str.replaceAll("\\s+", " ")
                        .replace("\n", " ")
                        .replace("\r", " ")
                        .trim();
    }
}
