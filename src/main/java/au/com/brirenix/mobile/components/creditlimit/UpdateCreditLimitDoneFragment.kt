/*
 * Shows the confirmation after a credit limit change and returns the selected account to the
 * calling activity. onViewCreated reads the account and the new limit from arguments, puts the
 * formatted limit into the header subheading, makes the modal close act like the done button and
 * records the task as completed. onDone, reached from either the button or the close, sets
 * RESULT_OK with the account and finishes the activity.
 */
package au.com.brirenix.mobile.components.creditlimit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeaderLarge
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.UpdateCreditLimitDoneBinding
import app.ui.ext.ViewUtils
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import java.math.BigDecimal

@Keep
class UpdateCreditLimitDoneFragment : BaseFragment() {

    private lateinit var binding: UpdateCreditLimitDoneBinding

    private val doneButton: CampfireButtonPrimaryLarge
        get() = binding.doneButton

    private val header: CampfirePageHeaderLarge
        get() = binding.pageHeader

    /**
     * Read in onViewCreated and sent back by onDone; it stays null if arguments lack it, and the
     * null is still put into the result intent.
     */
    private var selectedAccount: Account? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UpdateCreditLimitDoneBinding.inflate(inflater, container, false)

        ViewUtils.setClickAction(doneButton, fun(_: View) {
            onDone()
        })

        return binding.root
    }

    fun onDone() {
        val data = Intent()
        data.putExtra("selectedAccount", selectedAccount)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectedAccount = arguments?.getParcelable("selectedAccount")

        // The cast needs a non-null BigDecimal under the new-limit key; a missing or null value
        // makes it throw inside onViewCreated.
        val newLimit = FormatUtils.formatWholeDollarsPlain(
            arguments?.getSerializable(ManageCreditLimitFragment.MANAGE_CREDIT_LIMIT_NEW_LIMIT_KEY) as BigDecimal
        )

        header.pageSubheaderText = (
            String.format(
                getString(R.string.credit_success_limit_changed), newLimit
            )
        )

        ModalHeader.getInstance(activity).setupModalClose(
            action = CallbackHolder { onDone() },
        )

        val tracker = AnalyticsTracker.getInstance()

        tracker.trackPage(getString(R.string.analytics_change_credit_limit_success))

        tracker.trackTaskStageDefault(
            getString(R.string.analytics_change_credit_limit_feature_name),
            getString(R.string.site_cat_custom_task_completed),
        )
    }
}
