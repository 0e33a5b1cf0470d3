/*
 * Stand-in for the marketing SDK's URL helper (not served): decode, the one member that
 * app/rules/RuleValueConverters calls (UTF-8 URL decoding; null where the text is malformed).
 */
package analytics.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class UrlUtils {
    private UrlUtils() {
    }

    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
