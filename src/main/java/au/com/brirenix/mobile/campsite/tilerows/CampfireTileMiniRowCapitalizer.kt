/*
 * Upper-cases a word's first character with Locale.ROOT and leaves the rest; empty words pass
 * unchanged.
 */
package au.com.brirenix.mobile.campsite.tilerows

import java.util.Locale

internal object CampfireTileMiniRowCapitalizer : (String) -> CharSequence {
    override fun invoke(part: String): CharSequence {
        return if (part.isEmpty()) part else part.substring(0, 1)
            .toUpperCase(Locale.ROOT) + part.substring(1)

    }
}
