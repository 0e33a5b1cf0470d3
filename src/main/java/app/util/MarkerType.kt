package app.util

/**
 * Used to determine the parameters for a marker when building URL's.
 */
enum class MarkerType {
    COLOUR {
        override fun markerParams(latitude: Double, longitude: Double, style: String): String {
            // "%7C" is an encoded "|". The leading "&" lets the result be passed as StaticMapUrl
            // extraParams. style is inserted unencoded.
            return "&markers=color:$style%7C$latitude,$longitude"
        }
    },
    ICON {
        override fun markerParams(latitude: Double, longitude: Double, style: String): String {
            return "&markers=icon:$style%7C$latitude,$longitude"
        }
    };

    /**
     * Returns the parameters depending on the marker type.
     *
     * @param latitude the Y point of the marker.
     * @param longitude the X point of the marker.
     * @param style either the icon url or colour hex string.
     */
    abstract fun markerParams(latitude: Double, longitude: Double, style: String): String
}
