/*
 * Builds a screen that lists home loan periodic payments taken from the fragment arguments.
 * Deferred or cancelled payments go as status rows into one tile. All other payments go into a
 * second tile, grouped by next due date, with a date header above each group. onViewCreated sets
 * the toolbar, fills both tiles through populateList and then sets the FAQ tile. Every payment
 * row's "from" title comes from createPaymentRow. Status rows open a bottom sheet with a contact
 * button, and active rows open a detail screen for that one payment.
 */
package au.com.brirenix.mobile.appnav.payments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AccessoryChevronStatusLabelBinding
import app.binding.AccessoryChevronTitleSubtitleBinding
import app.binding.HomeLoanPeriodicalPaymentsListBinding
import app.activity.BaseNavigator
import app.ui.ext.ViewUtils
import app.ui.ext.createParcelableBundle
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import accounts.UserContext
import accounts2.PeriodicalPaymentDetail
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.DividerLayout
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonSecondaryLarge
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow

class HomeLoanPeriodicalPaymentsListFragment : AppNavFragment() {
    private lateinit var binding: HomeLoanPeriodicalPaymentsListBinding
    /**
     * Read once when the fragment is constructed and used only by createPaymentRow; the other
     * methods call UserContext.getInstance() again.
     */
    private val session: UserContext = UserContext.getInstance()

    /**
     * The binding is assigned here, and every later method reads it, so none of them may run
     * before the view is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeLoanPeriodicalPaymentsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        populateList()
        setupFaqsTile()
    }

    /**
     * Returns null when there are no arguments or the key is absent; populateList then adds no
     * rows and makes no tile visible.
     */
    private fun getPaymentDetails() = arguments?.getParcelableArrayList<PeriodicalPaymentDetail>("PeriodicalPaymentDetailsList")

    private fun setupToolbar() {
        ModalHeader.forActivity(activity).setupModalToolbar(
            getString(R.string.pp_home_loan_list_title),
            navIcon = R.drawable.action_ui_close_24,
            navAction = CallbackHolder {
                activity?.finish()
            })
    }

    private fun populateList() {
        val paymentDetails = getPaymentDetails()
        // A payment flagged both deferred and cancelled passes both filters and gets two status
        // rows. Only payments that are neither reach the grouping below.
        paymentDetails?.let {
            it.filter { payment -> payment.isPaymentDeferred }
                    .forEach { payment -> showDeferredRow(payment) }

            it.filter { payment -> payment.isPaymentCancelled }
                    .forEach { payment -> showCancellationRow(payment) }

            val notCancelledOrDeferred = it.filter { payment ->
                !payment.isPaymentCancelled && !payment.isPaymentDeferred
            }
            // groupBy keeps the order in which each key is first seen, so groups are not sorted by
            // date. For example, due dates [5 Mar, 1 Mar, 5 Mar] give a 5 Mar group of two
            // followed by a 1 Mar group of one. Payments with a null nextDueDate share a single
            // group.
            val activePayments = notCancelledOrDeferred.groupBy { payment -> payment.nextDueDate }.values
            activePayments.forEach { sameDayPayment ->
                addPaymentGroup(sameDayPayment)
            }
        }
    }

    /**
     * Adds a date header row and then one row per payment to the accounts tile; calling it once
     * per group stacks the groups in call order.
     */
    private fun addPaymentGroup(periodicalPaymentDetails: List<PeriodicalPaymentDetail>) {
        (context)?.let { context ->

            // Setup data rows
            binding.accountsTile.visibility = View.VISIBLE
            val headerRow = CampfireTileScrollHeaderRow(context)
            headerRow.rowTopDivider = DividerLayout.DividerStyle.FULL
            // The header date is taken from the first payment, since all payments in a group share
            // nextDueDate; if that date is null, the header text is null.
            headerRow.headerText = periodicalPaymentDetails.firstOrNull()?.nextDueDate?.let { dueDate ->
                FormatUtils.formatLongDate(dueDate)
            }
            binding.accountsTile.addChildRow(headerRow)

            periodicalPaymentDetails.forEachIndexed { index, periodicPay ->
                val row = createPaymentRow(context, periodicPay)

                // If first item add top divider
                if (index == 0) {
                    // Only the first payment row under each header gets a full top divider.
                    row.rowTopDivider = DividerLayout.DividerStyle.FULL
                }

                // Amount & frequency
                val accessoryChevronTiletitleSubtitleBinding = AccessoryChevronTitleSubtitleBinding.inflate(layoutInflater)
                // A null payableAmount shows the interest-only text in place of an amount.
                accessoryChevronTiletitleSubtitleBinding.titleText.text = periodicPay.payableAmount?.let { payableAmount ->
                    FormatUtils.formatMoney(payableAmount)
                } ?: getString(R.string.pp_home_loan_interest_only)
                accessoryChevronTiletitleSubtitleBinding.subtitleText.text = periodicPay.paymentFrequency
                row.accessoryView.setView(accessoryChevronTiletitleSubtitleBinding.root)

                ViewUtils.setClickAction(row, {
                    // The single tapped payment is handed to the next screen under the key
                    // "PeriodicalPaymentDetail".
                    val bundle = createParcelableBundle("PeriodicalPaymentDetail", periodicPay)
                    BaseNavigator
                            .getOrCreateForFragment(this, bundle)
                            .open()
                })
                binding.accountsTile.addChildRow(row)
            }
        }
    }

    private fun showDeferredRow(periodicalPaymentDetail: PeriodicalPaymentDetail) {
        (context)?.let { context ->
            binding.deferredAccountsTile.visibility = View.VISIBLE
            val row = createPaymentRow(context, periodicalPaymentDetail)
            // This local binding shadows the fragment's binding, which is why the tile is reached
            // through this.binding below.
            val binding = AccessoryChevronStatusLabelBinding.inflate(layoutInflater)
            row.accessoryView.setView(binding.root)
            binding.statusLabel.content = getString(R.string.pp_home_loan_list_deferred)
            ViewUtils.setClickAction(row, {
                showBottomSheet(context,
                        R.string.pp_home_loan_list_deferred_bottom_sheet_heading,
                        R.string.pp_home_loan_list_deferred_bottom_sheet_content)
            })
            this.binding.deferredAccountsTile.addChildRow(row)
        }
    }

    /**
     * Works like showDeferredRow but with cancellation label and sheet texts; both kinds of row go
     * into the same deferredAccountsTile.
     */
    private fun showCancellationRow(periodicalPaymentDetail: PeriodicalPaymentDetail) {
        (context)?.let { context ->
            binding.deferredAccountsTile.visibility = View.VISIBLE
            val row = createPaymentRow(context, periodicalPaymentDetail)
            val binding = AccessoryChevronStatusLabelBinding.inflate(layoutInflater)
            row.accessoryView.setView(binding.root)
            binding.statusLabel.content = getString(R.string.pp_home_loan_list_has_cancellation)
            ViewUtils.setClickAction(row, {
                showBottomSheet(context,
                        R.string.pp_home_loan_list_has_cancellation_bottom_sheet_heading,
                        R.string.pp_home_loan_list_has_cancellation_bottom_sheet_content)
            })
            this.binding.deferredAccountsTile.addChildRow(row)
        }
    }

    /**
     * The sheet holds a text row made from rowTitleId followed by the contact row. The same
     * fragment tag is used for both deferred and cancellation sheets.
     */
    private fun showBottomSheet(context: Context, headingId: Int, rowTitleId: Int) {
        val bottomSheetRows = mutableListOf<TileRowLayout>()

        bottomSheetRows += CampfireTileRow(context).apply {
            title = getString(rowTitleId)
        }

        bottomSheetRows += createContactUsRow(context)
        CampfireBottomSheet(getString(headingId), bottomSheetRows)
                .show(childFragmentManager,
                        "home_loan_periodical_payments_list_deferred_bottom_sheet")
    }

    private fun createContactUsRow(context: Context) =
            TileRowLayout(context).apply {
                rowTopDivider = DividerLayout.DividerStyle.NONE

                val button = CampfireButtonSecondaryLarge(context).apply {
                    // The button label follows the same isPrimaryPanMatched choice as
                    // setupFaqsTile, so the sheet and the FAQ tile show matching wording.
                    text = getString(if (UserContext.getInstance().isPrimaryPanMatched())
                        R.string.generic_message_message_us else R.string.generic_message_contactus
                    )

                    ViewUtils.setMargins(this, R.dimen.campfire_spacing_2x, R.dimen.zero,
                            R.dimen.campfire_spacing_2x, R.dimen.campfire_spacing_3x)

                    ViewUtils.setClickAction(this, {
                        launchMessaging()
                    })
                }
                addView(button)
            }

    private fun createPaymentRow(context: Context, periodicalPaymentDetail: PeriodicalPaymentDetail): CampfireTileLabelRow {
        // When there are no from-account details this is null, and null is then passed to
        // findAccountByNumber.
        val fromNumberValue = periodicalPaymentDetail.fromAccountDetails?.formattedAccountNumber
        // The account is looked up twice, once for the nickname and once for the product
        // description.
        val fromNicknameValue = session.userSummary.findAccountByNumber(fromNumberValue)?.accountNickName
        val fromProductDescriptionValue = session.userSummary.findAccountByNumber(fromNumberValue)?.productDescription

        return CampfireTileLabelRow(context).apply {
            label = getString(R.string.generic_from)
            title = periodicalPaymentDetail.let {
                // For another bank, the title is that bank's name, which may be null. Otherwise
                // the nickname is used, falling back to the product description when the nickname
                // is null or empty.
                if (it.isFromOtherBank) periodicalPaymentDetail.fromOtherBankDetails?.fromOtherBankName else
                    when {
                        fromNicknameValue.isNullOrEmpty() -> fromProductDescriptionValue
                        else -> fromNicknameValue
                    }
            }
        }
    }

    /**
     * Opens the navigator for this fragment with no bundle; both the FAQ tile and the bottom sheet
     * button use it.
     */
    private fun launchMessaging() {
        BaseNavigator
                .getOrCreateForFragment(this@HomeLoanPeriodicalPaymentsListFragment)
                .navigate()
    }

    private fun setupFaqsTile() {
        val row = binding.faqsContactUsRow

        // Picks the chat icon and message-us texts when isPrimaryPanMatched is true, and the phone
        // icon and contact-us texts otherwise.
        if (UserContext.getInstance().isPrimaryPanMatched()) {
            row.title = getString(R.string.generic_message_message_us)
            row.subtitle = getString(R.string.home_message_us_new_subtitle)
            row.iconId = R.drawable.picto_ui_chat_32
        } else {
            row.title = getString(R.string.generic_message_contactus)
            row.subtitle = getString(R.string.home_contact_us_subtitle)
            row.iconId = R.drawable.picto_ui_personinphone_32
        }

        ViewUtils.setClickAction(row, {
            launchMessaging()
        })
    }
}
