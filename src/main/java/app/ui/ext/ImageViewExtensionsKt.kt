/*
 * Sets images on an ImageView and shows or hides it. A Base64 PNG string is decoded directly,
 * while drawable resources and tints go through the shared AccountImageHelper instance.
 */
package app.ui.ext

import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.util.AccountImageHelper

/**
 * extension to set Base64String to imageview
 */
fun ImageView.setBase64Image(string: String?) {
    try {
        // Strips a PNG data-URI prefix, and a null string becomes empty before decoding.
        val base64String = string?.removePrefix("data:image/png;base64,") ?: ""
        val encodeByte = Base64.decode(base64String, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
        // If the bytes decode to no bitmap, the image and visibility are left as they were.
        if (bitmap != null) {
            this.setImageBitmap(bitmap)
            this.visibility = View.VISIBLE
        }
    } catch (e: IllegalArgumentException) {
        this.visibility = View.GONE
    }
}

fun ImageView.applyImageResource(@DrawableRes resId: Int?) {
    // Zero is treated like null because 0 is not a valid resource id.
    if (resId != null && resId != 0) {
        imageProvider.setImage(this, resId)
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

/**
 * Each read of this property fetches AccountImageHelper.instance afresh.
 */
val imageProvider: AccountImageHelper
    get() = AccountImageHelper.instance

fun ImageView.setImageTintList(tint: ColorStateList?) {
    imageProvider.setImageTint(this, tint)
}
