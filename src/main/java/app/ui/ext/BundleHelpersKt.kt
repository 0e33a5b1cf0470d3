@file:JvmName("BundleHelpersKt")

package app.ui.ext

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun createParcelableBundle(key: String, data: Parcelable?): Bundle {
    val b = Bundle()
    // A null value is stored under the key rather than skipped.
    b.putParcelable(key, data)
    return b
}

fun createSerializableBundle(key: String, data: Serializable): Bundle {
    val b = Bundle()
    b.putSerializable(key, data)
    return b
}

/**
 * Returns the same bundle, so puts can be chained.
 */
fun Bundle.putParcelableInto(key: String, data: Parcelable?): Bundle {
    putParcelable(key, data)
    return this
}
