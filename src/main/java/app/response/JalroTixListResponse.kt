/*
 * Parses a list of tokens and a flag that allows adding a card connection, after the base Result
 * parsing has run. Equality, hashCode and toString consider only those two values. The Parcel form
 * is a count, then each token written inline by its own writeToParcel, then the flag as an int.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.transaction.MdesToken
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

/**
 * Api response for a card connections list request
 *
 */
class JalroTixListResponse(val tokens: MutableList<MdesToken> = ArrayList(), var canAddCardConnection: Boolean = false) : Result() {

    /**
     * Stores API response to local vars
     * @param jsonObject [JSONObject] to parse when populating
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // optBoolean gives false when the key is absent or cannot be read as a boolean.
        canAddCardConnection = jsonObject.optBoolean("CanAddCardConnection")

        // This local array shadows the tokens property, so the append names the property through
        // this@JalroTixListResponse.
        val tokens = JsonParseHelper.getJsonArray(jsonObject, "Tokens")
        (0 until tokens.length())
                .forEach {
                    // Non-object entries are skipped, and tokens are appended, so repeated calls
                    // build up the list.
                    tokens.optJSONObject(it)?.apply {
                        this@JalroTixListResponse.tokens += MdesToken(this)
                    }
                }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JalroTixListResponse) return false

        if (tokens != other.tokens) return false
        if (canAddCardConnection != other.canAddCardConnection) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tokens.hashCode()
        // Combines the two values with a factor of 31; for example, a list hash of 7 with the flag
        // true gives 31*7+1 = 218.
        result = 31 * result + if (canAddCardConnection) 1 else 0
        return result
    }

    override fun toString(): String {
        return "JalroTixListResponse(tokens=$tokens, canAddCardConnection=$canAddCardConnection)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(tokens.size)
        tokens.forEach {
            // Tokens are written inline rather than with writeParcelable, so no class name comes
            // before them; reading must call MdesToken.CREATOR directly, as createFromParcel does.
            it.writeToParcel(dest, flags)
        }

        dest.writeInt(if (canAddCardConnection) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixListResponse> = object : Parcelable.Creator<JalroTixListResponse> {
            override fun createFromParcel(source: Parcel): JalroTixListResponse = JalroTixListResponse().apply {
                val listSize = source.readInt()
                // Reads exactly listSize tokens before the flag, so a token that reads a different
                // amount than it wrote shifts the flag.
                tokens += (0 until listSize).map {
                    MdesToken.CREATOR.createFromParcel(source)
                }

                // Any nonzero int reads as true; the writer only ever emits 1 or 0.
                canAddCardConnection = source.readInt() != 0
            }

            override fun newArray(size: Int): Array<JalroTixListResponse?> = arrayOfNulls(size)
        }
    }
}
