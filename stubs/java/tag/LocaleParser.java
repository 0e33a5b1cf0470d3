/*
 * Stand-in for the text library's locale parser (not served under this name): getParser().parse
 * turns a language tag into an AndroidLocale, as tag/Label calls it.
 */
package tag;

import java.util.Locale;

public final class LocaleParser {
    private static final LocaleParser PARSER = new LocaleParser();

    private LocaleParser() {
    }

    public static LocaleParser getParser() {
        return PARSER;
    }

    public PlatformLocale parse(String languageTag) {
        return new AndroidLocale(Locale.forLanguageTag(languageTag));
    }
}
