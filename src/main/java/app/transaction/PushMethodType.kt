package app.transaction

enum class PushMethodType {
    UNKNOWN, ANDROID, WEB;

    companion object Parser {
        /**
         * Case-insensitive match; null or any other text gives UNKNOWN.
         */
        fun parse(string: String?): PushMethodType {
            return when (string?.toLowerCase()) {
                "android" -> ANDROID
                "web" -> WEB
                else -> UNKNOWN
            }
        }
    }
}
