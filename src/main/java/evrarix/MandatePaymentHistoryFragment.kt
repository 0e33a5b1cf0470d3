/*
 * Shows a mandate's history tab, with an agreement history row and, behind a feature flag, a
 * transaction history row. onViewCreated reads the payment and an optional archive category from
 * the same argument bundle. The agreement row's click handler uses the category to pick which
 * navigation path leads to the action history screen.
 */
package evrarix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment

import app.binding.MandateHistoryTabBinding
import app.features.FeatureFlag
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.navigateToIfCurrent
import app.util.FeatureToggles

import androidx.navigation.Navigation

class MandatePaymentHistoryFragment : AppNavFragment() {
    /**
     * Both fields are filled from arguments in onViewCreated and are read only when the agreement
     * row is clicked.
     */
    private var mandatePayment: MandatePayment? = null
    private var archiveCategory: String? = null
    private lateinit var binding: MandateHistoryTabBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MandateHistoryTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        // Apply the fragment padding to the scroll view
        binding.fragmentMandateHistoryScrollView.applyPadding(getFragmentPadding())

        arguments?.let {
            val args = MandatePaymentManagementFragmentArgs.fromBundle(it)
            mandatePayment = args.mandatePayment

            // The same bundle is parsed a second time, with the archive management args class, to
            // pick up the category string.
            val archiveArgs = MandateArchiveManagementFragmentArgs.fromBundle(it)
            archiveCategory = archiveArgs.archiveCategoryString
        }

        // The debounced handler reads the fields at click time. Both paths pass mandatePayment,
        // and only the archive path also passes the category.
        binding.agreementHistoryRow.setOnClickListener(DebouncedClickListener {
            // An empty or absent category means an active mandate, which navigates from
            // the payment management destination. Otherwise navigation starts from the archive management
            // destination and passes the category on.
            if (archiveCategory.isNullOrEmpty()) {
                val action = PaymentHistoryTabDirections.actionNavigationMandatePaymentHistoryTabToMandateActionHistoryFragment()
                action.mandatePayment = mandatePayment
                Navigation.findNavController(view).navigateToIfCurrent(R.id.mandatePaymentManagementFragment, action)
            } else {
                val action = ArchiveHistoryTabDirections.actionNavigationArchiveMandatePaymentHistoryTabToMandateActionHistoryFragment()
                action.mandatePayment = mandatePayment
                action.archiveCategoryString = archiveCategory
                Navigation.findNavController(view).navigateToIfCurrent(R.id.mandateArchiveManagementFragment, action)
            }
        })

        // The transaction history row is made visible only when the flag is on; otherwise it keeps
        // the visibility set by the layout.
        if (FeatureToggles.instance.isEnabled(FeatureFlag.feature_mandate_transaction_history)) {
            binding.transactionHistoryRow.isVisible = true
            binding.transactionHistoryRow.setOnClickListener(DebouncedClickListener { /* NO-OP */ })
        }
    }
}
