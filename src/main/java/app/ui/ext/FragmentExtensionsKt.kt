/*
 * Keeps a fragment across recreation. saveFragmentState stores a reference in the outgoing state
 * under a key, and getOrCreateFragment reads it back with the same key or builds a new one.
 */
@file:JvmName("FragmentExtensionsKt")

package app.ui.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun <T : Fragment> FragmentActivity.getOrCreateFragment(
    savedState: Bundle?,
    fragmentKey: String,
    containerId: Int?,
    createNewInstance: () -> T
): T {
    // When savedState is null or holds nothing under fragmentKey, createNewInstance supplies the
    // fragment.
    @Suppress("UNCHECKED_CAST") val existingFragment =
        savedState?.let { supportFragmentManager.getFragment(it, fragmentKey) as? T }
    val fragment = existingFragment ?: createNewInstance()

    // Only with a container id is the fragment committed into that container, replacing its
    // content. A null id just returns the fragment.
    containerId?.let {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(it, fragment)
        transaction.commit()
    }

    return fragment
}

fun FragmentActivity.saveFragmentState(outState: Bundle, fragment: Fragment?, fragmentKey: String) {
    fragment?.let {
        supportFragmentManager.putFragment(outState, fragmentKey, fragment)
    }
}
