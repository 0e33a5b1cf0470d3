package app.sharing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import kotlin.jvm.internal.Ref

/**
 * Returns the manifest label of this activity, or an empty string when the package manager cannot
 * find its component.
 */
fun Activity.getActivityLabel(): String =
        try {
            packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
                    .loadLabel(packageManager)
                    .toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

fun Activity.saveAndShareScreenshot(
    view: View,
    prepareForSharing: () -> Unit,
    restoreFromSharing: () -> Unit
) {
    prepareForSharing()
    // A mutable holder lets the draw listener and shareWhenDrawn share one flag. It turns false
    // after the first share, so later draws do nothing.
    val readyToScreenshot = Ref.BooleanRef()
    readyToScreenshot.element = true

    val observer = view.viewTreeObserver

    // Shares only on the first draw after the view has been prepared for sharing, then the
    // listener removes itself once the draw pass is over.
    val drawListener = object : ViewTreeObserver.OnDrawListener {
        override fun onDraw() {
            shareWhenDrawn(
                readyToScreenshot,
                restoreFromSharing
            )
            if (!readyToScreenshot.element) {
                view.post { view.viewTreeObserver.removeOnDrawListener(this) }
            }
        }
    }
    observer.addOnDrawListener(drawListener)
}

private fun Activity.shareWhenDrawn(
    readyToScreenshot: Ref.BooleanRef,
    restoreFromSharing: () -> Unit
) {
    if (readyToScreenshot.element) {
        // This runs inside a draw pass after prepareForSharing, so the capture shows the prepared
        // layout.
        val imageUri = window.decorView.rootView.takeScreenshotForUri()

        when {
            imageUri != null -> {
                Intent()
                    .setAction(Intent.ACTION_SEND)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_SUBJECT, "")
                    .putExtra(Intent.EXTRA_TEXT, "")
                    .putExtra(Intent.EXTRA_STREAM, imageUri).let {
                        val chooserIntent = Intent.createChooser(it, getString(R.string.save_screenshot_save_message))
                        ContextCompat.startActivity(this, chooserIntent, null)
                    }
            }
            else -> {
                Toast.makeText(this, getString(R.string.save_screenshot_error_message), Toast.LENGTH_SHORT).show()
            }
        }

        // This runs whether the chooser started or the error toast was shown, so the view is
        // restored in both outcomes.
        restoreFromSharing()
        readyToScreenshot.element = false
    }
}

/**
 * Draws this view into a bitmap and stores it in the device's pictures (MediaStore), so another app
 * can be handed its address. Returns null when the view has no size or the picture cannot be stored.
 */
private fun View.takeScreenshotForUri(): Uri? {
    if (width <= 0 || height <= 0) return null
    return try {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        @Suppress("DEPRECATION")
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "Receipt", null)
            ?.let { Uri.parse(it) }
    } catch (e: Exception) {
        null
    }
}
