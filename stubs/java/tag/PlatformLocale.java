/*
 * Stand-in for the text library's platform-locale type, PlatformLocale (not served): the
 * language tag that tag/Label reads.
 */
package tag;

public interface PlatformLocale {
    String asString();
}
