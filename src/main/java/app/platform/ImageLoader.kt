/*
 * Hands out a Glide RequestManager for a context, letting an installed Provider stand in for
 * Glide.with.
 */
package app.platform

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class ImageLoader {
    interface Provider {
        fun get(context: Context): RequestManager
    }

    companion object Factory {

        private var provider: Provider? = null

        // Uses the installed provider if there is one, otherwise plain Glide.
        fun get(context: Context): RequestManager {
            // Copied to a local so the null check and the call see the same value.
            val imageLoaderProvider = provider
            return if (imageLoaderProvider != null) imageLoaderProvider.get(context) else Glide.with(context)
        }
    }
}
