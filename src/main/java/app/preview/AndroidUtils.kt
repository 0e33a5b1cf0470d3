package app.preview

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.FileProvider
import core.App
import java.io.File
import java.io.IOException

/**
 * Utility object for retrieving Android device-specific information.
 */
object AndroidUtils {

    /**
     * Retrieves the DisplayMetrics of the default display of this WindowManager.
     * @return DisplayMetrics of the display.
     */
    @JvmStatic
    fun WindowManager.getDisplayMetrics(): DisplayMetrics {
        val metrics = DisplayMetrics()
        // If there is no default display, the metrics come back unfilled, with zero sizes.
        defaultDisplay?.getMetrics(metrics)
        return metrics
    }

    /**
     * Create an empty @File and return the @Uri
     * Creates a new image file with a unique name based on the current timestamp and returns the Uri.
     * @param context The context in which the file access is requested.
     * @param directory The directory where the image file should be created.
     * @return URI of the newly created image file.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageUri(context: Context, directory: File): Uri {
        // The name has millisecond resolution. A second call in the same millisecond and directory
        // finds the file existing, createNewFile returns false, and the same file is reused. A
        // missing directory makes createNewFile throw IOException.
        val image = File(directory, "image" + System.currentTimeMillis() + ".jpg").also {
            it.createNewFile()
        }
        // The authority must equal one declared for the FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, App.authority + context.packageName, image)
    }

    /**
     * Retrieves the version name of the app.
     * @throws PackageManager.NameNotFoundException if the package cannot be found.
     */
    @JvmStatic
    fun Context.getAppVersionName(): String {
        return packageManager.getPackageInfo(packageName, 0).versionName
    }


    /**
     * Get user's screen height.
     *
     * @return User's screen height.
     */
    @JvmStatic
    fun WindowManager.getScreenHeight(): Int {
        return getDisplayMetrics().heightPixels
    }

    /**
     * Get user's screen width.
     *
     * @return User's screen width.
     */
    @JvmStatic
    fun WindowManager.getScreenWidth(): Int {
        return getDisplayMetrics().widthPixels
    }

    /**
     * Retrieves the manufacturer of the device.
     * @return The manufacturer of the device.
     */
    @JvmStatic
    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    /**
     * Retrieves the resources of the application context.
     */
    @JvmStatic
    fun getResources2(): Resources {
        return App.instance.applicationContext.resources
    }

    /**
     * Get the SDK version of the Android device.
     * @return The SDK version of the device.
     */
    @JvmStatic
    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * Null when the activity or its theme is null. The caller must recycle the returned
     * TypedArray.
     */
    @JvmStatic
    fun obtainThemeAttributes(activity: Activity?, attrRes: Int) = activity?.theme?.obtainStyledAttributes(intArrayOf(attrRes))
}
