package util3;

public class UrlUtils {

    /** Prefixes a relative url with the scheme and host of the base url. */
    public static String resolveUrl(String baseUrl, String url) {
        // A null base, or a url starting with "http" (including "https"), leaves the url
        // unchanged.
        if (baseUrl != null && !url.startsWith("http")) {
            String format = "";
            if (baseUrl.indexOf("/", "https://".length()) > -1) {
                format = format + baseUrl.substring(0, baseUrl.indexOf("/", "https://".length()));
            } else {
                format = format + baseUrl;
            }
            if (!url.startsWith("/")) {
                format = format + "/";
            }
            url = format + url;
        }
        return url;
    }
}
