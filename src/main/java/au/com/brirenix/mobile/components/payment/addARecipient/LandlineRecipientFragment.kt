/*
 * Captures a landline phone number by reusing the mobile-number screen and overriding only the
 * pieces that differ: the identifier type, how the navigator is launched, the hint and the length
 * limits. Input handling and reformatting stay in MobileRecipientFragment.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import android.os.Bundle
import au.com.brirenix.mobile.R
import app.activity.BaseNavigator
import payments.IdentifierType
import payments.PhoneNumberField

internal class LandlineRecipientFragment : MobileRecipientFragment() {
    /**
     * Unlike the mobile check, this also accepts POSSIBLE numbers. The raw input must be 9 to 15
     * characters, so an 8-character POSSIBLE entry still fails.
     */
    override fun hasValidPayId(): Boolean =
        (phoneNumber.validity == PhoneNumberField.PhoneNumberValidity.VALID || phoneNumber.validity == PhoneNumberField.PhoneNumberValidity.POSSIBLE) && phoneNumber.rawInput.length in minLength..maxLength

    override fun getPayIdType(): IdentifierType = IdentifierType.LALI

    override fun deliverResult(args: Bundle) {
        BaseNavigator.obtainFromFragment(this, args).launch(false)
    }

    /**
     * Read by the parent's setupFields to size the field's LengthFilter.
     */
    override val maxLength: Int
        get() = 15

    override val minLength: Int
        get() = 9

    override fun applyHint() {
        binding.newPayIdRecipientText.hint = getString(R.string.add_npp_payee_landline_hint)
    }

}
