// Stand-in for the maker's locale helper: the tag of a locale as language + "_" + country
// (e.g. "en_US"), or just the language when there is no country. The Parse stand-in's data file
// uses these tags as the "locale" of StickerPackMetadata rows.
package com.facebook.common.locale;

import java.util.Locale;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    public static String toTag(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (country == null || country.isEmpty()) {
            return language;
        }
        return language + "_" + country;
    }
}
