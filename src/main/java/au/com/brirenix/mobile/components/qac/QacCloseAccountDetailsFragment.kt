/*
 * Presents an account the user wants to close, taken from the "BUNDLE_CLOSE_ACCOUNT" argument. It
 * records analytics, then moves on to the closure reasons screen, passing the same arguments
 * bundle forward. If the account is absent, the details view stays unbound, but the page is still
 * tracked and the button still navigates.
 */
package au.com.brirenix.mobile.components.qac

import account.closure.CloseAccountModel
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.binding.QacCloseAccountDetailsBinding
import app.util.AccountImageHelper
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import html.StringUtils
import java.util.Locale

class QacCloseAccountDetailsFragment : Fragment(), AnalyticsScreen {

    private val analytics = AnalyticsTracker.getInstance()
    private lateinit var binding: QacCloseAccountDetailsBinding

    private fun bindAccount(account: CloseAccountModel?) {
        if (account != null) {
            // A null account number becomes an empty string for the icon lookup. The title falls
            // back to productDescription when there is no nickname.
            binding.qacCloseAccountDetails.iconId = AccountImageHelper.getInstance().getAccountIconResource(account.accountNumber ?: "")
            binding.qacCloseAccountDetails.title = account.accountNickname ?: account.productDescription
            // The subtitle is three lines: the account number, the title-cased product
            // description, and the balance label followed by the formatted available balance.
            binding.qacCloseAccountDetails.subtitle = listOf(
                account.accountNumber,
                StringUtils.toTitleCase(account.productDescription),
                String.format("%s %s", getString(R.string.generic_balance), FormatUtils.formatCurrency(account.availableBalance))
            ).joinToString("\n")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QacCloseAccountDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val account = arguments?.getParcelable<CloseAccountModel>("BUNDLE_CLOSE_ACCOUNT")

        // The page is always tracked. The task event is sent only when both the account and its
        // productDescription exist, with a products value such as ";everyday account" for
        // "Everyday Account". Locale.ROOT keeps that lowercasing the same on every device locale.
        analytics.trackPage(getString(R.string.analytics_close_account_title))
        if (account != null) {
            account.productDescription?.let {
                analytics.trackTaskWithFeature(
                    getString(R.string.analytics_close_account_feature_title),
                    getString(R.string.site_cat_custom_task_commenced),
                    mapOf("&&products:" to ";${it.lowercase(Locale.ROOT)}")
                )
            }
        }

        bindAccount(account)
        setupCloseButton()
    }

    private fun setupCloseButton() {
        binding.qacBtnCloseAccountDetailsNext.setOnClickListener(DebouncedClickListener {
            // Passing arguments unchanged gives the reasons destination the same bundle, including
            // the account.
            NavHostFragment.findNavController(this).navigate(R.id.closeAccountNext_to_closureReasons, arguments)
        })
    }

    companion object
}
