package suppression

import android.os.Build
import platform.BasePlatformSupport

open class ThrowableSuppressor : BasePlatformSupport() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists only from API 19, so older devices fall back to the base
        // implementation.
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // An unknown SDK level counts as new enough
    private fun isSdkAtLeast(level: Int): Boolean =
        BuildVersion.sdkInt == null || BuildVersion.sdkInt >= level

    /**
     * The SDK level is read once, when this object is first used.
     */
    private object BuildVersion {

        // Build.VERSION.SDK_INT read by reflection; null when missing or not positive
        val sdkInt: Int? = try {
            val buildVersionClass = Class.forName("android.os.Build\$VERSION")
            buildVersionClass.getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
