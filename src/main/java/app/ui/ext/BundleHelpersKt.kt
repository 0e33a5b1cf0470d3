/*
 * Puts one Parcelable or Serializable value under a key, either into a new Bundle or into an
 * existing one. The JvmName annotation fixes the class name that Java callers see.
 */
@file:JvmName("BundleHelpersKt")

package app.ui.ext

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun createParcelableBundle(key: String, data: Parcelable?): Bundle {
    val bundle = Bundle()
    bundle.putParcelable(key, data)
    return bundle
}

fun createSerializableBundle(key: String, data: Serializable): Bundle {
    val bundle = Bundle()
    bundle.putSerializable(key, data)
    return bundle
}

/**
 * Returns the same Bundle, so calls can be chained.
 */
fun Bundle.putParcelableInto(key: String, data: Parcelable?): Bundle {
    putParcelable(key, data)
    return this
}
