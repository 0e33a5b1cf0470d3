/*
 * Stand-in for the text library's Android locale (not served under this name): a PlatformLocale
 * over java.util.Locale; b() is the Locale that app/locale/IntlLocaleConverter reads.
 */
package tag;

import java.util.Locale;

public final class AndroidLocale implements PlatformLocale {
    private final Locale locale;

    public AndroidLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale b() {
        return locale;
    }

    @Override
    public String asString() {
        return locale.toLanguageTag();
    }
}
