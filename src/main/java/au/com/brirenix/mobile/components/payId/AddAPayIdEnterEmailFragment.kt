/*
 * Collects an email address for a new PayId, validates it, and passes it on inside the
 * registration info. Validation runs on each text change and again on confirm, and both go through
 * applyValidation. Typed errors stay lenient, while a confirm shows the generic format error.
 * Before validation, a confirm rejects any address already among the eligible email PayIds,
 * compared without regard to case. A valid, unregistered address becomes the chosen PayId, and the
 * request goes forward under "Rusks", through the navigator or an activity depending on the modal
 * flag.
 */
package au.com.brirenix.mobile.components.payId

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdSelectNameActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.activity.BaseNavigator
import app.binding.AddPayIdEnterEmailBinding
import app.features.FeatureFlag
import app.ui.ext.createParcelableBundle
import app.util.EmailValidator
import app.util.FeatureToggles
import app.util.ModalHeader
import analytics.AnalyticsTracker
import html.LeadingSpaceFilter
import payments.PayId
import payments.PayIdRegistrationInfo
import payments.IdentifierType

class AddAPayIdEnterEmailFragment : AppNavFragment() {

    private lateinit var binding: AddPayIdEnterEmailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AddPayIdEnterEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payid_commenced_email))

        // set up modal header
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
            ModalHeader.getInstance(activity).setupModalToolbar(getString(R.string.add_a_pay_id_activity_title))

            binding.enterEmailHeader.visibility = View.GONE
            binding.enterEmailModalHeading.visibility = View.VISIBLE
        } else {
            var modalHeader = ModalHeader.getInstance(activity)
            modalHeader.setTitle(getString(R.string.add_a_pay_id_activity_title))
            binding.enterEmailHeader.visibility = View.VISIBLE
            binding.enterEmailModalHeading.visibility = View.GONE
        }

        // Error display is switched on once so that the later error assignments in applyValidation
        // and the confirm handler can show or clear text.
        binding.emailLayout.isErrorEnabled = true
        binding.txtEmail.filters = arrayOf(LeadingSpaceFilter())

        // add text watcher
        binding.txtEmail.addTextChangedListener(object : SimpleTextWatcher() {
            // Passing false keeps format errors hidden while the user is still typing, but bad
            // characters and over-long input take effect at once.
            override fun afterTextChanged(editable: Editable) {
                val validator = EmailValidator.getInstance()
                val result = validator?.validate(binding.txtEmail.text.toString())
                applyValidation(result, false)
            }
        })

        val request = arguments?.getParcelable<PayIdRegistrationInfo>("Rusks")
        // Lowercased eligible email values. This is null when there are no arguments, and then
        // isRegisteredEmail always returns false.
        val payid = request?.eligiblePayIds
            ?.filter { it.type == IdentifierType.EMAL.toString() }
            ?.mapNotNull { it.hashValue?.lowercase() }

        // Confirm button clicks
        binding.btnConfirm.setOnClickListener(DebouncedClickListener {
            val validator = EmailValidator.getInstance()
            val result = validator?.validate(binding.txtEmail.text.toString())

            // This check runs first, so an already registered address shows that message even if
            // it would also fail validation.
            if (isRegisteredEmail(payid)) {
                binding.emailLayout.error = getString(R.string.add_a_pay_id_enter_email_already_registered)
            } else if (result != EmailValidator.ValidationResult.VALID) {
                applyValidation(result, true)
            } else {
                // The address is stored as typed, not lowercased; only the duplicate check ignores
                // case.
                val payId = PayId(
                    hashValue = binding.txtEmail.text.toString(),
                    type = IdentifierType.EMAL.toString(),
                )
                request?.chosenPayId = payId

                if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                    val navigator = BaseNavigator.factory.getOrCreateForFragment(this, createParcelableBundle("Rusks", request))
                    navigator.navigateForward()
                } else {
                    startActivity(
                        Intent(this.context, AddAPayIdSelectNameActivity::class.java)
                            .putExtra("Rusks", request)
                    )
                }
            }
        })
    }

    /**
     * Sets the error text and button state from one validation result; afterButtonClicked decides
     * whether a plain format error is shown.
     */
    private fun applyValidation(result: EmailValidator.ValidationResult?, afterButtonClicked: Boolean) {
        // Turns the button back on at each call, so shortening over-long text re-enables it.
        binding.btnConfirm.isEnabled = true
        var errorMessage: String? = null

        when (result) {
            EmailValidator.ValidationResult.INVALID_FORMAT -> {
                errorMessage = if (afterButtonClicked) {
                    getString(R.string.add_a_pay_id_enter_generic_error)
                } else {
                    null
                }
            }

            EmailValidator.ValidationResult.INVALID_CHARACTERS -> {
                errorMessage = getString(R.string.add_a_pay_id_enter_invalid_characters_error)
            }

            EmailValidator.ValidationResult.TOO_LONG -> {
                // Disable the button for over-long input
                binding.btnConfirm.isEnabled = false
            }

            else -> {}
        }
        // For VALID, null or any case not handled above, errorMessage is still null, and this
        // clears any earlier error.
        binding.emailLayout.error = errorMessage
    }

    private fun isRegisteredEmail(payid: List<String>?): Boolean {
        return payid?.contains(binding.txtEmail.text.toString().lowercase()) ?: false
    }
}
