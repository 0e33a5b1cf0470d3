/*
 * Carries top and bottom padding through fragment arguments. putFragmentPadding writes both values
 * under fixed keys, and getFragmentPadding reads them back from those keys.
 */
package app.ui.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.appnav.AppNavFragment.FragmentPadding

fun putFragmentPadding(padding: FragmentPadding, bundle: Bundle? = null): Bundle {
    // Writes into the passed bundle when there is one, so existing arguments are kept.
    val argsWithPadding = bundle ?: Bundle()
    argsWithPadding.putInt("ARGUMENT_FRAGMENT_PADDING_TOP", padding.top)
    argsWithPadding.putInt("ARGUMENT_FRAGMENT_PADDING_BOTTOM", padding.bottom)
    return argsWithPadding
}

fun Fragment.getFragmentPadding(): FragmentPadding {
    // With no arguments, each side falls back to 0, and Bundle.getInt also gives 0 for an absent
    // key.
    return FragmentPadding(
        this.arguments?.getInt("ARGUMENT_FRAGMENT_PADDING_TOP") ?: 0,
        this.arguments?.getInt("ARGUMENT_FRAGMENT_PADDING_BOTTOM") ?: 0
    )
}
