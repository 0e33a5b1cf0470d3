/*
 * Stand-in for the text library's Android locale (not served): a PlatformLocale
 * over java.util.Locale; getJavaLocale() is the Locale that app/locale/IntlLocaleConverter reads.
 */
package tag;

import java.util.Locale;

public final class AndroidLocale implements PlatformLocale {
    private final Locale locale;

    public AndroidLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getJavaLocale() {
        return locale;
    }

    @Override
    public String asString() {
        return locale.toLanguageTag();
    }
}
