/*
 * Collects a user's selections (product, ownership type, home loan, linked account, card, joint
 * applicant details and more) and passes them through a Parcel. Helper methods derive an analytics
 * label, a linking state and a party type from which of these values are null. Nullable nested
 * objects are written behind an int flag (0 absent, 1 present) and rebuilt through each type's
 * CREATOR. This means writeToParcel and Creator must handle the fields in the same order.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

data class QaoUserSelection(
    val product: ProductAccount? = null,
    val relationshipType: QaoOwnershipType? = null,
    val homeLoan: OffsetEligibleAccount? = null,
    val linkedAccount: QaoLinkedAccount? = null,
    var nickname: String? = null,
    var cardType: QaoCardColourDetail? = null,
    var cardColour: CardColour? = null,
    val pendingAccountRequest: QaoPendingAccount? = null,
    var rewardMembershipId: String? = null,
    val jointApplicantDetails: QaoJointApplicantDetails? = null,
    val taxFileNumber: String? = null,
    var salesChannel: String? = null
) : Parcelable {

    enum class LinkingState {
        NOT_LINKING,
        LINKING_WITH_EXISTING_ACCOUNT,
        LINKING_WITH_NEW_ACCOUNT
    }

    enum class PartyType {
        SINGLE,
        JOINT_PARTY_1,
        JOINT_PARTY_2
    }

    /**
     * Joins the non-null analytics titles of this product and the linked account's product with "
     * and ". For example, titles A and B give "A and B", only A gives "A", and neither gives an
     * empty string.
     */
    fun describeProducts() = listOf(
        product?.analyticsTitle,
        linkedAccount?.qaoUserSelection?.product?.analyticsTitle
    ).filterNotNull()
        .joinToString(" and ")

    /**
     * The checks run in order, so the linked account's own account is only inspected once
     * linkedAccount is known to be set.
     */
    fun determineLinkingState() = when {
        linkedAccount == null -> LinkingState.NOT_LINKING
        linkedAccount.account == null -> LinkingState.LINKING_WITH_NEW_ACCOUNT
        else -> LinkingState.LINKING_WITH_EXISTING_ACCOUNT
    }

    /**
     * For JNT, a present pendingAccountRequest marks the second joint party, otherwise the first.
     * The when has no else branch, so adding a QaoOwnershipType constant requires a new branch
     * here.
     */
    fun determinePartyType(): PartyType {
        return when (relationshipType) {
            null -> PartyType.SINGLE
            QaoOwnershipType.OWN -> PartyType.SINGLE
            QaoOwnershipType.JNT -> if (pendingAccountRequest != null) PartyType.JOINT_PARTY_2 else PartyType.JOINT_PARTY_1
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // product and homeLoan use writeParcelable, which lets readParcelable rebuild them with
        // this class's loader. The other nested objects are written directly and read back through
        // their own CREATOR.
        out.writeParcelable(product, flags)
        // The enum is written by name after a 1 flag; reading calls valueOf, which throws on a
        // name that is no longer a constant.
        if (relationshipType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(relationshipType.name)
        }
        out.writeParcelable(homeLoan, flags)
        if (linkedAccount == null) out.writeInt(0) else {
            out.writeInt(1)
            linkedAccount.writeToParcel(out, flags)
        }
        out.writeString(nickname)
        if (cardType == null) out.writeInt(0) else {
            out.writeInt(1)
            cardType?.writeToParcel(out, flags)
        }
        if (cardColour == null) out.writeInt(0) else {
            out.writeInt(1)
            cardColour?.writeToParcel(out, flags)
        }
        if (pendingAccountRequest == null) out.writeInt(0) else {
            out.writeInt(1)
            pendingAccountRequest?.writeToParcel(out, flags)
        }
        out.writeString(rewardMembershipId)
        if (jointApplicantDetails == null) out.writeInt(0) else {
            out.writeInt(1)
            jointApplicantDetails.writeToParcel(out, flags)
        }
        out.writeString(taxFileNumber)
        out.writeString(salesChannel)
    }

    class Creator : Parcelable.Creator<QaoUserSelection> {
        /**
         * Each readInt consumes the presence flag written for that field. Skipping or reordering
         * one read shifts every later read and corrupts the object.
         */
        override fun createFromParcel(parcel: Parcel) = QaoUserSelection(
            product = parcel.readParcelable<ProductAccount>(QaoUserSelection::class.java.classLoader),
            relationshipType = if (parcel.readInt() == 0) null else QaoOwnershipType.valueOf(parcel.readString()!!),
            homeLoan = parcel.readParcelable<OffsetEligibleAccount>(QaoUserSelection::class.java.classLoader),
            linkedAccount = if (parcel.readInt() == 0) null else QaoLinkedAccount.CREATOR.createFromParcel(parcel),
            nickname = parcel.readString(),
            cardType = if (parcel.readInt() == 0) null else QaoCardColourDetail.CREATOR.createFromParcel(parcel),
            cardColour = if (parcel.readInt() == 0) null else CardColour.CREATOR.createFromParcel(parcel),
            pendingAccountRequest = if (parcel.readInt() == 0) null else QaoPendingAccount.CREATOR.createFromParcel(parcel),
            rewardMembershipId = parcel.readString(),
            jointApplicantDetails = if (parcel.readInt() == 0) null else QaoJointApplicantDetails.CREATOR.createFromParcel(parcel),
            taxFileNumber = parcel.readString(),
            salesChannel = parcel.readString())

        override fun newArray(size: Int): Array<QaoUserSelection?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QaoUserSelection> = QaoUserSelection.Creator()
    }
}
