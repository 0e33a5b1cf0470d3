/*
 * Displays the outcome of a name check for a payment recipient that arrives in the fragment
 * arguments, and hands the recipient back to the payment flow when the user continues. In
 * onViewCreated, the recipient is read first, then an analytics page for its result level is
 * logged, then the views are bound and the clicks are wired. Binding and tracking do nothing when
 * the recipient or its nameCheckDetails is null. Every helper uses the lateinit binding, so
 * onCreateView must have inflated it before any of them run.
 */
package au.com.brirenix.mobile.components.payment.nameCheck

import accounts.UserContext
import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import app.binding.NameCheckResultsBinding
import app.namecheck.NameCheckResultLevel
import app.util.DisplayFormatter
import app.util.FullName
import app.util.ModalHeader
import app.util.SystemHelper
import app.ui.ext.setTopMargin
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import html.StringUtils
import payments.BillerRecipientCache
import payments.ManualRecipient
import payments.Recipient

class NameCheckResultsFragment : BaseFragment() {

    private var recipient: Recipient? = null
    private lateinit var binding: NameCheckResultsBinding

    private fun bindDetails() {
        recipient?.let { recipient ->
            recipient.nameCheckDetails?.let { results ->
                binding.titleHeader.modalHeaderText = results.firstName
                binding.titleHeader.modalSubheaderText = results.lastName

                bindResultLevel(results.nameCheckResultLevel)

                binding.resultAlert.setTitle(results.middleName)

                // When nameSuffix is null or empty, the body row is hidden and the alert gets a
                // top margin of the 2x spacing dimension instead. Otherwise the body takes
                // nameSuffix as its title, and the aliases are listed in it only if present.
                if (results.nameSuffix.isNullOrEmpty()) {
                    binding.resultBody.visibility = View.GONE
                    binding.resultAlert.setTopMargin(resources.getDimension(R.dimen.campfire_spacing_2x).toInt())
                } else {
                    binding.resultBody.title = results.nameSuffix
                    results.aliases?.let { bindNames(it) }
                }

                // The recipient identifier is split by FullName.parse: its firstName is formatted
                // by formatBsb into the BSB row, and its lastName goes as-is into the account
                // number row.
                val name = FullName.parse(recipient.identifier)
                binding.bsbRow.title = DisplayFormatter.formatBsb(name.firstName)
                binding.accountNumberRow.title = name.lastName

                binding.nameRow.title = recipient.nickname

                binding.riskRow.title = results.suggestedFirstName
                binding.riskRow.subtitle = results.suggestedMiddleName
            }
        }
    }

    /**
     * A single name is shown plain, with no bullet. Any other count bulletizes each name and joins
     * them with newlines, so ["A","B","C"] becomes three bulleted lines. An empty list falls to
     * the else branch and sets empty content.
     */
    private fun bindNames(names: List<String>) {
        if (names.size == 1) {
            binding.resultBody.content = names.first()
        } else {
            val spacer = "\n"

            val bulletedNames = SpannableStringBuilder()
            names.forEachIndexed { index, name ->
                bulletedNames.append(StringUtils.bulletize(name))
                // A separator is added only between names, so the last line has no trailing
                // newline.
                if (index + 1 < names.size) {
                    bulletedNames.append(spacer)
                }
            }

            binding.resultBody.content = bulletedNames
        }
    }


    /**
     * Each of the six result levels maps to its own analytics page string. Nothing is logged if
     * the recipient or its details are null.
     */
    private fun trackNameCheckResult() {
        recipient?.nameCheckDetails?.let { results ->
            when (results.nameCheckResultLevel) {
                NameCheckResultLevel.SEEMSTOMATCH -> AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_name_check_matches))
                NameCheckResultLevel.DIFFERENTNAMEFOUND -> AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_name_check_different))
                NameCheckResultLevel.DOESNOTSEEMTOMATCH -> AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_name_check_no_match))
                NameCheckResultLevel.NOTENOUGHDATA -> AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_name_check_not_enough))
                NameCheckResultLevel.NORESULTSFOUND -> AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_name_check_not_found))
                NameCheckResultLevel.SYSTEMNOTAVAILABLE -> AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_name_check_unavailable))
            }
        }
    }

    private fun onContinueClicked(@Suppress("UNUSED_PARAMETER") button: View) {
        // The recipient is first set on the current payment. It stays there only for a
        // ManualRecipient; any other type is cleared back to null below.
        UserContext.getInstance().currentPayment.changeRecipient(recipient)

        // Copying the mutable property into a local val lets the `is` check smart-cast it for the
        // cache assignment.
        val recipient = recipient
        if (recipient is ManualRecipient) {
            BillerRecipientCache.getInstance().primaryRecipient = recipient
        } else {
            UserContext.getInstance().currentPayment.changeRecipient(null)
        }

        // The fragment may be detached, leaving activity null; in that case no result is set and
        // nothing finishes.
        val activity = activity
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NameCheckResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ModalHeader.getOrCreate(activity).setupModalToolbar(getString(R.string.title_activity_add_recipient))

        // Reading the recipient must come before tracking and binding, which both depend on it. A
        // missing key leaves it null.
        recipient = arguments?.getParcelable("NarShaddaa")

        trackNameCheckResult()

        bindDetails()
        setupContinueButton()
        setupRiskRow()
    }

    private fun bindResultLevel(nameCheckResultLevel: NameCheckResultLevel) {
        NameCheckResultLevel.bindAlert(binding.resultAlert, nameCheckResultLevel)
    }

    private fun setupContinueButton() {
        binding.continueButton.setOnClickListener { onContinueClicked(it) }
    }

    private fun setupRiskRow() {
        // The debounced listener opens the URL from the string resource in a browser.
        binding.riskRow.setOnClickListener(DebouncedClickListener {
            val url = getString(R.string.nameCheck_always_a_risk_of_being_scammed_url)
            SystemHelper(context).openBrowser(url)
        })
    }

    companion object
}
