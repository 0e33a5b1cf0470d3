/*
 * Parcelable phone entry; the sequence key defaults to 0, not null, and the phone number is
 * mutable.
 */
package app.contact

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContactDetailsNumber(
    val sequenceKey: Int? = 0,
    var phoneNumber: String? = null
) : Parcelable
