package app.preview

import android.util.Base64
import errors.ErrorCode
import logging.LogTag
import logging.Logger
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/**
 * Utility class for managing tokens.
 */
object TokenUtils {
    private val TAG = "TokenUtils"

    /**
     * Extracts the consumer id from the ID token.
     * @param idToken The ID token from which to extract the consumer ID.
     * @return The consumer ID.
     */
    fun getConsumerUserId(idToken: String?): String {
        if (idToken.isNullOrEmpty()) {
            return ""
        }
        Logger.info(TAG, LogTag.LOGIN,"getConsumerUserId: Getting original consumerId from jwt: ${Logger.mask(idToken)}")

        // A JWT has header, payload and signature separated by dots. Fewer than three parts
        // returns an empty string.
        val parts = idToken.split(".")
        if (parts.size < 3) {
            return ""
        }

        // Any decode or JSON failure is logged and yields an empty string.
        return try {
            val payloadBase64Url = parts[1]
            val decodedBytes = Base64.decode(payloadBase64Url, Base64.URL_SAFE)
            val payloadJson = String(decodedBytes, StandardCharsets.UTF_8)
            val idTokenPayload = JSONObject(payloadJson)

            // Read the subject claim from the payload
            idTokenPayload.optString("sub")
        } catch (e: Exception) {
            Logger.error(TAG, ErrorCode.ERR_00000141,"getConsumerUserId: Exception while getting Consumer User ID.", e)
            ""
        }
    }

    /**
     * Returns the original consumer id from the ID token.
     * @param idToken The ID token from which to extract the consumerId.
     * @return The original consumerId, or an empty string if it cannot be retrieved.
     */
    fun getOriginalConsumerId(idToken: String?): String {
        if (idToken.isNullOrEmpty()) {
            return ""
        }
        Logger.info(TAG, LogTag.LOGIN,"Getting original consumerId from jwt: ${Logger.mask(idToken)}")

        val parts = idToken.split(".")
        if (parts.size < 3) {
            return ""
        }

        try {
            val payloadBase64Url = parts[1]
            val decodedBytes = Base64.decode(payloadBase64Url, Base64.URL_SAFE)
            val payloadJson = String(decodedBytes, StandardCharsets.UTF_8)
            val idTokenPayload = JSONObject(payloadJson)

            // The original id is the "sub" nested inside the "lp.ext" object, not the top-level
            // "sub". If the object is missing, an empty string is returned.
            val lpExtension = idTokenPayload.optJSONObject("lp.ext")
            if (lpExtension != null) {
                return lpExtension.optString("sub")
            }
        } catch (e: Exception) {
            Logger.error(TAG, ErrorCode.ERR_000000BA,"Exception while getting original consumer ID from JWT.", e)
        }

        return ""
    }
}
