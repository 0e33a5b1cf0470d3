package app.util

import android.net.Uri
import kotlin.math.max

/**
 * Uses parameters of the class to build a URL for an image of a Google map.
 *
 * @param width the width of the desired image.
 * @param height the height of the desired image.
 */
class StaticMapUrl(
                  private val width: Int,
                  private val height: Int,
                  private val latitude: Double,
                  private val longitude: Double,
                  private val apiKey: String,
                  private val extraParams: String?,
                  private val styles: List<String>) {
    private val zoom = 15

    private val scale = 2

    private fun scaledSize(): String {
        var width = width
        var height = height
        // The longest side is capped at 640 while keeping the aspect ratio. For example, 1280x720
        // gives a factor of 2 and a size of 640x360, and toInt() truncates fractions.
        val largestDimension = max(width, height)
        if(largestDimension > 640) {
            val factor = largestDimension / 640.0
            width = (width / factor).toInt()
            height = (height / factor).toInt()
        }
        return "${width}x$height"
    }

    /**
     * @return a static map URL based on the passed in parameters.
     */
    fun buildUrl(): String {
        val queryBuilder = Uri.Builder()
        queryBuilder.scheme("https")
        queryBuilder.authority("maps.googleapis.com")
        queryBuilder.path("maps/api/staticmap")
        // extraParams is inserted raw, so it must already be encoded and begin with "&", as
        // MarkerType output does. This call must come before appendQueryParameter, since
        // encodedQuery replaces the whole query.
        queryBuilder.encodedQuery("center=$latitude,$longitude${extraParams ?: ""}")
        queryBuilder.appendQueryParameter("zoom", zoom.toString())
        // With scale 2 the returned image has twice the pixels of the size value.
        queryBuilder.appendQueryParameter("scale", scale.toString())
        queryBuilder.appendQueryParameter("size", scaledSize())
        // One "style" parameter is added per entry, in list order.
        for(style in styles) {
            queryBuilder.appendQueryParameter("style", style)
        }
        queryBuilder.appendQueryParameter("key", apiKey)
        return queryBuilder.build().toString()
    }

    companion object {
        /**
         * Returns the default styles for a google map.
         *
         * @return the default styles for a google map.
         */
        fun getDefaultStyles(): List<String> {
            return listOf(
                "feature:road|visibility:simplified",
                "feature:road|element:geometry.fill|color:0xffffff",
                "feature:road|element:labels.icon|visibility:off",
                "feature:road.highway|element:geometry.fill|color:0xd3d3d3",
                "feature:road.highway|element:labels.text.fill|color:0x3d3d3d|visibility:on",
                "feature:road.highway|element:labels.text.stroke|color:0xffffff|weight:2|visibility:on",
                "feature:poi|visibility:off",
                "feature:landscape|color:0xe6e6e6",
                "feature:transit|visibility:off",
                "feature:administrative|visibility:off",
                "feature:water|color:0xb3b3b3")
        }
    }
}
