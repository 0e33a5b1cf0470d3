/*
 * Parcelable account record for contact details; every field is optional except the postal-address
 * flag, the only mutable one.
 */
package app.contact

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContactDetailsAccount(
    val addressId: Int? = null,
    val accountGuid: String? = null,
    val accountNumber: String? = null,
    val accountNickname: String? = null,
    val address: String? = null,
    var usesPostalAddress: Boolean = false
) : Parcelable
