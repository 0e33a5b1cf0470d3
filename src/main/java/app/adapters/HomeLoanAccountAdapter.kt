/*
 * Shows home loan onboarding accounts as RecyclerView tiles. Each tile has a header with the name,
 * the formatted BSB and the account number, a setup step row, and an optional row for loan amount
 * and interest rate. onCreateViewHolder inflates the tile layout, and onBindViewHolder passes the
 * account at that position to the holder's bind, which fills every row. Tapping the step row sends
 * that account to the onClick callback given to the adapter. Every row write uses a safe call, so
 * a row missing from the inflated layout is skipped rather than failing.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homeloan2.HomeLoanOnboardingAccount
import app.util.DisplayFormatter
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileStepRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import java.math.BigDecimal

class HomeLoanAccountAdapter(
    private val accountList: List<HomeLoanOnboardingAccount>,
    private val onClick: (HomeLoanOnboardingAccount) -> Unit,
) : RecyclerView.Adapter<HomeLoanAccountAdapter.HomeLoanAccountViewHolder>() {
    inner class HomeLoanAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerRow =
            itemView.findViewById<CampfireTileHeaderRow>(R.id.homeLoanAccountTileHeader)
        private val stepRow =
            itemView.findViewById<CampfireTileStepRow>(R.id.homeLoanAccountTileStepRow)
        private val splitRow =
            itemView.findViewById<TileRowLayout>(R.id.homeLoanAccountTileSplitRow)
        private val loanAmountRow =
            itemView.findViewById<CampfireTileLabelRow>(R.id.homeLoanAccountTileLoanAmountRow)
        private val interestRateRow =
            itemView.findViewById<CampfireTileLabelRow>(R.id.homeLoanAccountTileInterestRateRow)

        /**
         * A null status, or any status other than the three named ones, shows as PENDING. For
         * example, InProgress maps to IN_PROGRESS and Done maps to COMPLETED.
         */
        private fun HomeLoanOnboardingAccount.OnboardingStatus?.toStepState(): CampfireTileStepRow.StepState =
            when (this) {
                HomeLoanOnboardingAccount.OnboardingStatus.SetUpNow -> CampfireTileStepRow.StepState.READY
                HomeLoanOnboardingAccount.OnboardingStatus.Done -> CampfireTileStepRow.StepState.COMPLETED
                HomeLoanOnboardingAccount.OnboardingStatus.InProgress -> CampfireTileStepRow.StepState.IN_PROGRESS
                else -> CampfireTileStepRow.StepState.PENDING
            }

        fun bind(account: HomeLoanOnboardingAccount) {
            headerRow?.heading = account.displayName

            val formattedBSB: String = DisplayFormatter.formatBsb(account.accountBsb)
            headerRow?.subheading =
                FormatUtils.formatter.joinWithSpace(formattedBSB, account.accountNumber)
            stepRow
                ?.heading = itemView.context.getString(R.string.home_loan_onboarding_setup_application_title)
            stepRow
                ?.state = account.accountOnboardingStatus.toStepState()
            stepRow?.status = account.accountOnboardingStatusDescription
            stepRow?.accessory = CampfireTileAccessoryType.CHEVRON

            // Completed accounts skip the duration. A null minsToComplete still sets the duration,
            // to null.
            if (account.accountOnboardingStatus != HomeLoanOnboardingAccount.OnboardingStatus.Done) {
                // it.toInt() only chooses the plural form. The value itself, not truncated, is
                // passed as the format argument.
                stepRow?.duration =
                    account.minsToComplete?.let {
                        itemView.resources.getQuantityString(
                            R.plurals.duration,
                            it.toInt(),
                            it,
                        )
                    }
            } else {
                stepRow?.duration = null
            }
            // Each bind sets a new listener that replaces the one from the holder's previous
            // account. A recycled tile therefore reports the account it currently shows.
            stepRow?.setOnClickListener(
                DebouncedClickListener(
                    action = {
                        onClick(account)
                    },
                ),
            )

            // Both values must be present. If either is missing, the whole split row is hidden,
            // and its label rows keep the titles from an earlier bind, just unseen.
            if (account.loanAmount != null && account.interestRate != null) {
                loanAmountRow?.title =
                        FormatUtils.formatter.formatMoneyPlain(
                            account.loanAmount?.let { BigDecimal(it.toString()) },
                        )
                interestRateRow?.title =
                        itemView.resources.getString(
                            R.string.home_loan_onboarding_account_list_interest_rate_value,
                            FormatUtils.formatter.formatPercent(
                                account.interestRate?.let { BigDecimal(it.toString()) },
                            ),
                        )
                splitRow?.visibility = View.VISIBLE
            } else {
                splitRow?.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): HomeLoanAccountViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the layout params fit the list.
        val itemView =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.view_home_loan_account_tile, parent, false)
        return HomeLoanAccountViewHolder(itemView)
    }

    override fun getItemCount() = accountList.size

    override fun onBindViewHolder(
        holder: HomeLoanAccountViewHolder,
        position: Int,
    ) {
        // The position indexes the list given at construction, so getItemCount and this lookup
        // must stay in step with that same list.
        holder.bind(accountList[position])
    }
}
