/*
 * Turns the abstract navigation requests of CampfireNavigator into concrete moves for one origin
 * Fragment. Most methods get the origin's NavController and navigate by a fixed action or
 * destination id, passing the navigator's arguments Bundle and
 * CampfireModalActivity.getNavOptions(). A logical step can start from several screens, and each
 * screen has its own action id, so a when on the origin's runtime type picks the id for that
 * source. The generic entry points near the end (navigate, navigateNext, show, start, open and
 * others) also switch on the origin type and call those named routes, which often switch on it
 * again. A few routes leave the NavController and start CampfireModalActivity through an Intent or
 * an ActivityResultLauncher, and origin, fixed at construction, is the only state held.
 */
package app.campfire.nav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.nav.FinishActivityAction
import app.ui.ext.navigateIfCurrent
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.appnav.home.HomeFragment
import au.com.brirenix.mobile.appnav.more.MoreFragment
import au.com.brirenix.mobile.appnav.more.NotificationActionFragment
import au.com.brirenix.mobile.appnav.termdeposit.ChooseEndOfTermOptionsFragment
import au.com.brirenix.mobile.appnav.termdeposit.ChooseTermDepositInterestPaidFrequencyFragment
import au.com.brirenix.mobile.appnav.termdeposit.ConfirmFeaturedTermDepositTermAndRateFragment
import au.com.brirenix.mobile.appnav.termdeposit.ConfirmYourOwnTermDepositTermAndRateFragment
import au.com.brirenix.mobile.appnav.termdeposit.WithdrawSomeFundsAndReinvestFragment
import au.com.brirenix.mobile.components.payId.AddAPayIdConfirmMobileNumFragment
import au.com.brirenix.mobile.components.payId.AddAPayIdEnterEmailFragment
import au.com.brirenix.mobile.components.payId.AddAPayIdSelectAccountFragment
import au.com.brirenix.mobile.components.payId.AddAPayIdSelectEmailFragment
import au.com.brirenix.mobile.components.payId.AddAPayIdSelectNameFragment
import au.com.brirenix.mobile.components.payId.AddAPayIdTypeSelectionFragment
import au.com.brirenix.mobile.components.payment.MakeAPaymentDetailsFragment
import au.com.brirenix.mobile.components.payment.MakeAPaymentPayFromFragment
import au.com.brirenix.mobile.components.payment.MakeAPaymentRecipientsFragment
import au.com.brirenix.mobile.components.qao.QaoCategoriesFragment
import au.com.brirenix.mobile.components.qao.QaoChooseAHomeLoanFragment
import au.com.brirenix.mobile.components.qao.QaoChooseCardColourFragment
import au.com.brirenix.mobile.components.qao.QaoChooseCardFragment
import au.com.brirenix.mobile.components.qao.QaoChooseTypeFragment
import au.com.brirenix.mobile.components.qao.QaoConcessionCardsFragment
import au.com.brirenix.mobile.components.qao.QaoConfirmFragment
import au.com.brirenix.mobile.components.qao.QaoConfirmHomeLoanDetailsFragment
import au.com.brirenix.mobile.components.qao.QaoConfirmPendingAccountFragment
import au.com.brirenix.mobile.components.qao.QaoDoneFragment
import au.com.brirenix.mobile.components.qao.QaoEasySaverOpenNewEasyTranFragment
import au.com.brirenix.mobile.components.qao.QaoHomeLoanOffsetAccountSetupFragment
import au.com.brirenix.mobile.components.qao.QaoJointOffsetNotEligibleFragment
import au.com.brirenix.mobile.components.qao.QaoJointPartyDetailsFragment
import au.com.brirenix.mobile.components.qao.QaoJointRequestSentFragment
import au.com.brirenix.mobile.components.qao.QaoLinkEasyTranFragment
import au.com.brirenix.mobile.components.qao.QaoNicknameFragment
import au.com.brirenix.mobile.components.qao.QaoPendingAccountsFragment
import au.com.brirenix.mobile.components.qao.QaoProductFragment
import au.com.brirenix.mobile.components.qao.QaoProductListFragment
import au.com.brirenix.mobile.components.qao.QaoQantasMembershipFragment
import au.com.brirenix.mobile.components.qao.QaoTaxFileNumberFragment

/**
 * Each instance is bound to one Fragment for its whole life, so every type check below tests the
 * same object. The class is itself a Context: the Intents below are built with this, and getString
 * and baseContext are read from it. Every findNavController() call needs origin to be hosted in a
 * NavHost, or Fragment.findNavController throws IllegalStateException. Navigation resolves an
 * action id against the controller's current destination (or a global action), and throws
 * IllegalArgumentException when it can't, so each fixed id below only works while the controller
 * is on a matching screen.
 */
class NavigationDelegate(base: Context, private val origin: Fragment) : CampfireNavigator(base) {
    /**
     * The action id is fixed, so this only works while the controller sits where that action is
     * defined. It passes null, not the navigator's arguments, so the pay-from screen opens without
     * any Bundle.
     */
    override fun navigateToMakeAPaymentPayFromFromDetails() {
        origin.findNavController().navigate(
            R.id.action_makeAPaymentDetailsFragment_to_makeAPaymentPayFrom,
            null,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Two source screens use two different action ids to reach the same recipients target. The
     * when has no else, so an origin of any other type matches no branch, and the call returns
     * without navigating or throwing; openPayTo inherits this behaviour.
     */
    override fun navigateFromPaymentRecipientOrDetails() {
        when (origin) {
            is MakeAPaymentPayFromFragment -> {
                // This branch passes null while the details branch below forwards arguments. So
                // the recipients screen gets the navigator's Bundle only when it is opened from
                // the details screen.
                origin.findNavController().navigate(
                    R.id.action_makeAPaymentPayFrom_to_makeAPaymentRecipientFragment,
                    null,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is MakeAPaymentDetailsFragment -> {
                origin.findNavController().navigate(
                    R.id.action_makeAPaymentDetailsFragment_to_makeAPaymentRecipientFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * Pay-from and recipients each reach the details screen through their own action, and both
     * forward the navigator's arguments. openPaymentDetails calls this only for a pay-from origin.
     * A direct call from any other origin falls through the when and does nothing.
     */
    override fun navigateFromPaymentPayFrom() {
        when (origin) {
            is MakeAPaymentPayFromFragment -> {
                origin.findNavController().navigate(
                    R.id.action_makeAPaymentPayFrom_to_makeAPaymentDetails,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is MakeAPaymentRecipientsFragment -> {
                origin.findNavController().navigate(
                    R.id.action_makeAPaymentRecipientFragment_to_makeAPaymentDetails,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    override fun navigateToScheduledPayments() {
        when {
            // isSchedulePaymentsEnabled() is read again on every call, so a change in the flag
            // affects the very next navigation. The two branches use different action ids. The id
            // picked by the flag's current value must be defined on (or global to) the destination
            // the controller is showing, or Navigation throws. navigate() reaches this method for
            // a ManagePaymentsFragment origin.
            isSchedulePaymentsEnabled() -> {
                origin.findNavController()
                    .navigate(R.id.action_navigationPayments_to_scheduledPaymentsListFragment)
            }
            else -> {
                origin.findNavController()
                    .navigate(R.id.action_navigationManagePayments_to_oldScheduledPaymentListFragment)
            }
        }
    }

    /**
     * navigate() sends MakeAPaymentRepeatFrequencyFragment origins here. The navigator's arguments
     * are forwarded unchanged, so whatever the repeat-frequency step was given is passed on to the
     * amount step.
     */
    override fun navigateToMakeAPaymentFrequencyAmount() {
        origin.findNavController().navigate(
            R.id.action_makeAPaymentRepeatFrequencyFragment_to_makeAPaymentFrequencyAmountFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Navigates by destination id, with no action and no nav options. So the modal options from
     * CampfireModalActivity.getNavOptions() used elsewhere don't apply to this move.
     */
    override fun navigateToMoreRewards() {
        origin.findNavController()
            .navigate(R.id.moreRewardsFragment, null)
    }

    /**
     * openSearch forwards here. The search screen gets neither the navigator's arguments nor the
     * modal nav options.
     */
    override fun navigateToSearch() {
        origin.findNavController()
            .navigate(R.id.action_navigationHome_to_searchFragment, null)
    }

    /**
     * navigate() sends SearchFragment origins here. The navigator's arguments are forwarded, so
     * the see-all screen receives the same Bundle, but no nav options are passed.
     */
    override fun navigateToSearchSeeAll() {
        origin.findNavController()
            .navigate(R.id.action_searchFragment_to_searchSeeAllFragment, arguments)
    }

    /**
     * Uses a destination id rather than an action. It can therefore be reached from any current
     * destination, provided the id is part of the controller's graph, and it still applies the
     * modal nav options.
     */
    override fun navigateToCampfireNotificationDetail() {
        origin.findNavController().navigate(
            R.id.campfireNotificationDetailFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * showHomeLoanSubmitted forwards here. Like the other home-loan form steps further down, it
     * passes a null Bundle, so the submitted screen never receives the navigator's arguments.
     */
    override fun navigateToSubmitted() {
        origin.findNavController().navigate(
            R.id.reviewSubmission_to_submitted,
            null,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * NavController.navigateUp() returns whether it moved, but the Boolean is dropped here.
     * Callers can't tell whether the screen actually changed.
     */
    override fun navigateUp() {
        origin.findNavController().navigateUp()
    }

    /**
     * The term deposit steps forward the navigator's arguments unchanged, so values given to the
     * invest-amount screen reach the agreement screen. navigateToTdInvestAmount below follows the
     * same pattern from the linking step.
     */
    override fun navigateToTdAgreement() {
        origin.findNavController().navigate(
            R.id.td_invest_amount_to_td_agreement,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToTdInvestAmount() {
        origin.findNavController().navigate(
            R.id.link_td_account_to_invest_amount,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * The body is empty, so a call never touches origin or the NavController. It is harmless even
     * when origin is detached.
     */
    override fun doNothing() {
        // no op
    }

    /**
     * open() sends HomeLoanPeriodicalPaymentsListFragment origins here. The payment's details
     * reach the detail screen only through the forwarded arguments.
     */
    override fun navigateToHomeLoanPeriodicalPayments() {
        origin.findNavController().navigate(
            R.id.action_to_homeLoanPeriodicalPaymentsDetail,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToPeriodicalPaymentsError() {
        origin.findNavController().navigate(
            R.id.periodicalPaymentsError,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Two paths end here: navigate() with a PeriodicalPaymentsSummaryFragment origin, and the
     * navigateToPeriodicalPaymentsSuccess alias.
     */
    override fun navigateToPeriodicalPaymentsSetupDone() {
        origin.findNavController().navigate(
            R.id.periodicalPaymentsSetupDone,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Summary is the target of three aliases: showInterestOnlyRepayment, showMonthlyRepaymentSetup
     * and acknowledgeHeadsUp. They all behave the same for every origin.
     */
    override fun navigateToPpSummary() {
        origin.findNavController().navigate(
            R.id.action_to_ppSummaryFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Only showFortnightlyRepaymentSetup leads here. Worked path: a fortnightly set-up goes to
     * heads-up, and acknowledgeHeadsUp then goes to summary, two moves in all. A monthly set-up
     * goes straight to summary in one move.
     */
    override fun navigateToPpHeadsUp() {
        origin.findNavController().navigate(
            R.id.action_to_ppHeadsUpFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Reached through continueFromLoanInfo and openPpEligibleAccounts. Both names map onto this
     * single fixed action.
     */
    override fun navigateToPpEligibleAccounts() {
        origin.findNavController().navigate(
            R.id.action_to_ppEligibleAccountsFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * show() sends PeriodicalPaymentsSetupFragment origins here. It is the only route in this
     * class to the loan info step.
     */
    override fun navigateToPpLoanInfo() {
        origin.findNavController().navigate(
            R.id.action_to_ppLoanInfoFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Reached through showRepaymentAmount and openPpChooseFrequency. Being a fixed action, it only
     * works from the screen that defines it.
     */
    override fun navigateToPpChooseFrequency() {
        origin.findNavController().navigate(
            R.id.action_to_ppChooseFrequencyFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * openPpChooseExternalAccount and one more alias below forward here, always with the same
     * fixed action and the forwarded arguments.
     */
    override fun navigateToPpChooseNonBrireNixAccount() {
        origin.findNavController().navigate(
            R.id.action_to_ppChooseNonBrireNixAccountFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * The select-name and select-account screens each have their own action into confirm. show()
     * routes a select-name origin here and launch() routes a select-account origin here. Any other
     * origin does nothing.
     */
    override fun navigateToAddPayIdConfirm() {
        when (origin) {
            is AddAPayIdSelectNameFragment -> {
                origin.findNavController().navigate(
                    R.id.addAPayIdSelectName_to_addAPayIdConfirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is AddAPayIdSelectAccountFragment -> {
                origin.findNavController().navigate(
                    R.id.addAPayIdSelectAccount_to_addAPayIdConfirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * Three source screens are handled. navigateForward routes the mobile-confirm and enter-email
     * origins here. The launchNameStep and navigateToAddAPayIdSelectName aliases also call this
     * method, and they do nothing for origins outside the three.
     */
    override fun navigateToAddPayIdSelectName() {
        when (origin) {
            is AddAPayIdConfirmMobileNumFragment -> {
                origin.findNavController().navigate(
                    R.id.addPayIdMobileConfirmNumber_to_addAPayIdSelectName,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is AddAPayIdEnterEmailFragment -> {
                origin.findNavController().navigate(
                    R.id.addPayIdEnterEmail_to_addAPayIdSelectName,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is AddAPayIdSelectEmailFragment -> {
                origin.findNavController().navigate(
                    R.id.addAPayIdSelectEmail_to_addAPayIdSelectName,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * This fixed action is reached through openConfirmMobile. It must be called while the
     * controller is on the screen that defines it.
     */
    override fun navigateToAddPayIdMobileConfirmNumber() {
        origin.findNavController().navigate(
            R.id.addPayIdSelectType_to_addPayIdMobileConfirmNumber,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToPayIdUnavailable() {
        origin.findNavController().navigate(
            R.id.addAPayIdConfirm_to_payIdUnavailableFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Type selection and select-email each have their own action into enter-email.
     * launchEnterEmail and openEnterEmail both land here, so the two names behave the same.
     */
    override fun navigateToAddPayIdEnterEmail() {
        when (origin) {
            is AddAPayIdTypeSelectionFragment -> {
                origin.findNavController().navigate(
                    R.id.addPayIdSelectType_to_addPayIdEnterEmail,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is AddAPayIdSelectEmailFragment -> {
                origin.findNavController().navigate(
                    R.id.addAPayIdSelectEmail_to_addPayIdEnterEmail,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    override fun navigateToAddAPayIdSelectEmail() {
        origin.findNavController().navigate(
            R.id.addPayIdSelectType_to_addAPayIdSelectEmail,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * showNext forwards here. It uses one fixed action and forwards arguments, so it only works
     * from the screen where that action is defined.
     */
    override fun navigateToAddAPayIdSelectAccount() {
        origin.findNavController().navigate(
            R.id.addAPayIdSelectName_to_addAPayIdSelectAccount,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Unlike the direct navigate calls around it, this goes through the navigateIfCurrent
     * extension with two ids and passes no arguments or nav options. Its exact rule lives in that
     * extension.
     */
    override fun navigateToProducts() {
        origin.findNavController()
            .navigateIfCurrent(R.id.productsFragment, R.id.action_navigationProductsFragment_to_homeLoansFragment)
    }

    /**
     * Same extension pattern as navigateToProducts, with the More tab's ids. Again no arguments or
     * nav options are passed.
     */
    override fun navigateToMyDetails() {
        origin.findNavController()
            .navigateIfCurrent(R.id.navigationMore, R.id.action_navigationMore_to_myDetailsFragment)
    }

    /**
     * navigateToQaoChooseCardColour forwards here. The action is fixed, so colour choice is only
     * reachable from the screen that defines it.
     */
    override fun navigateToChooseCardColour() {
        origin.findNavController().navigate(
            R.id.choose_card_to_choose_card_colour,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Six origin types each have their own action into choose-card, and all of them forward
     * arguments. qaoNext inherits this dispatch, so it does nothing for an origin outside these
     * six.
     */
    override fun navigateToChooseCard() {
        when (origin) {
            is QaoProductFragment -> {
                origin.findNavController().navigate(
                    R.id.product_to_choose_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoConcessionCardsFragment -> {
                origin.findNavController().navigate(
                    R.id.concession_card_to_choose_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoNicknameFragment -> {
                origin.findNavController().navigate(
                    R.id.nickname_to_choose_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoChooseTypeFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_type_to_choose_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoJointPartyDetailsFragment -> {
                origin.findNavController().navigate(
                    R.id.joint_party_details_to_choose_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoConfirmPendingAccountFragment -> {
                origin.findNavController().navigate(
                    R.id.confirm_pending_to_choose_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    override fun navigateToJointRequestSent() {
        when {
            // isQaoDoneRedesignEnabled() is checked on each call to choose between the two
            // request-sent actions. navigateToQaoDoneOrSuccess reads the same flag, so one flag
            // value keeps both end screens on the same variant.
            isQaoDoneRedesignEnabled() -> {
                origin.findNavController().navigate(
                    R.id.confirm_to_joint_request_sent,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            else -> {
                origin.findNavController().navigate(
                    R.id.confirm_to_old_joint_request_sent,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    override fun navigateToQaoDoneOrSuccess() {
        when {
            // This is the same flag as in navigateToJointRequestSent. With it on the done action
            // is used, and with it off the success action is used, both carrying the navigator's
            // arguments.
            isQaoDoneRedesignEnabled() -> {
                origin.findNavController().navigate(
                    R.id.qao_confirm_to_done,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            else -> {
                origin.findNavController().navigate(
                    R.id.qao_confirm_to_success,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * openPendingAccounts forwards here through a single fixed action, so it is only usable from
     * the screen that defines that action.
     */
    override fun navigateToQaoConfirmPendingAccount() {
        origin.findNavController().navigate(
            R.id.product_to_qao_confirm_pending_account,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Four origin types each have their own action into the concession card step. navigate() sends
     * a confirm-home-loan-details origin here, and that type matches one of the branches.
     */
    override fun navigateToConcessionCard() {
        when (origin) {
            is QaoProductFragment -> {
                origin.findNavController().navigate(
                    R.id.product_to_concession_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoConfirmHomeLoanDetailsFragment -> {
                origin.findNavController().navigate(
                    R.id.confirm_home_loan_details_to_concession_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoChooseTypeFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_type_to_concession_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoJointOffsetNotEligibleFragment -> {
                origin.findNavController().navigate(
                    R.id.joint_offset_not_eligible_to_concession_card,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * Only the concession-card and choose-type origins move on to the nickname step. A call from
     * any other origin falls through and does nothing.
     */
    override fun navigateToNickname() {
        when (origin) {
            is QaoConcessionCardsFragment -> {
                origin.findNavController().navigate(
                    R.id.concession_card_to_nickname,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoChooseTypeFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_type_to_nickname,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * Four origin types are handled, including the joint-request-sent and done screens, each with
     * its own action into type selection. navigate() sends a joint-request-sent origin here.
     */
    override fun navigateToChooseType() {
        when (origin) {
            is QaoChooseAHomeLoanFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_a_home_loan_to_choose_type,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoProductFragment -> {
                origin.findNavController().navigate(
                    R.id.product_to_choose_type,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoJointRequestSentFragment -> {
                origin.findNavController().navigate(
                    R.id.joint_request_sent_to_choose_type,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is QaoDoneFragment -> {
                origin.findNavController().navigate(
                    R.id.done_to_choose_type,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * This fixed action and the next one are both defined for the type-choice screen. Neither
     * checks the origin's type.
     */
    override fun navigateToJointPartyDetails() {
        origin.findNavController().navigate(
            R.id.choose_type_to_joint_party_details,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToJointOffsetNotEligible() {
        origin.findNavController().navigate(
            R.id.choose_type_to_joint_offset_not_eligible,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Four origin types each map to their own action into the tax file number step. A call from
     * any other origin falls through and does nothing.
     */
    override fun navigateToTaxFileNumber() {
        when (origin) {
            is QaoChooseCardColourFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_card_colour_to_tax_file_number,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoChooseCardFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_card_to_tax_file_number,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoJointPartyDetailsFragment -> {
                origin.findNavController().navigate(
                    R.id.joint_party_details_to_tax_file_number,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoConfirmPendingAccountFragment -> {
                origin.findNavController().navigate(
                    R.id.confirm_pending_to_tax_file_number,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * navigateToQaoRewardsStep forwards here. The action is fixed, so this step is only reachable
     * from the screen that defines it.
     */
    override fun navigateToQantasMembership() {
        origin.findNavController().navigate(
            R.id.choose_card_to_qantas_membership,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Nine origin types each have their own action into the confirm step. navigate() sends the
     * tax-file-number origin here, and navigateNext sends the membership origin. A new screen that
     * must reach confirm needs both a branch here and an action in the graph; otherwise the call
     * does nothing.
     */
    override fun navigateToQaoConfirm() {
        when (origin) {
            is QaoProductFragment -> {
                origin.findNavController().navigate(
                    R.id.product_to_confirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoChooseCardFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_card_to_confirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoChooseCardColourFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_card_colour_to_confirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoLinkEasyTranFragment -> {
                origin.findNavController().navigate(
                    R.id.qao_link_easy_tran_to_confirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoQantasMembershipFragment -> {
                origin.findNavController().navigate(
                    R.id.qantas_membership_to_confirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoChooseTypeFragment -> {
                origin.findNavController().navigate(
                    R.id.choose_type_to_confirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoJointPartyDetailsFragment -> {
                origin.findNavController().navigate(
                    R.id.joint_party_details_to_confirmation,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoConfirmPendingAccountFragment -> {
                origin.findNavController().navigate(
                    R.id.confirm_pending_to_confirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is QaoTaxFileNumberFragment -> {
                origin.findNavController().navigate(
                    R.id.tax_file_number_to_confirm,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * This fixed action and the next one are both defined from the product screen, and both
     * forward the navigator's arguments.
     */
    override fun navigateToQaoLinkEasyTran() {
        origin.findNavController().navigate(
            R.id.product_to_qao_link_easy_tran,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToEasySaverOpenNewEasyTran() {
        origin.findNavController().navigate(
            R.id.product_to_easy_saver_open_new_easy_tran,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * isContactUsCampfireEnabled() is read on every call. With the flag on or off, origins other
     * than HomeFragment and MoreFragment fall back to the superclass.
     */
    override fun openMoreContactUs() {
        // The flag selects between two pairs of action ids: the enabled pair, or the pair whose
        // ids end in Old. Only the Home and More fragments navigate locally in either branch.
        if (isContactUsCampfireEnabled()) {
            when (origin) {
                is HomeFragment -> {
                    origin.findNavController()
                        .navigate(R.id.action_navigationHome_to_contactUsFragment, null)
                }
                is MoreFragment -> {
                    origin.findNavController()
                        .navigate(R.id.action_navigationMore_to_contactUsFragment, null)
                }
                else -> super.openMoreContactUs()
            }
        } else {
            // Like the enabled path, other origins fall back to super.openMoreContactUs().
            when (origin) {
                is HomeFragment -> {
                    origin.findNavController()
                        .navigate(R.id.action_navigationHome_to_contactUsFragmentOld, null)
                }
                is MoreFragment -> {
                    origin.findNavController()
                        .navigate(R.id.action_navigationMore_to_contactUsFragmentOld, null)
                }
                else -> super.openMoreContactUs()
            }
        }
    }

    /**
     * Only a MoreFragment origin navigates locally, with no arguments or nav options. Every other
     * origin gets the superclass's openTaxInfo.
     */
    override fun openTaxInfo() {
        when (origin) {
            is MoreFragment -> {
                origin.findNavController()
                    .navigate(R.id.action_navigationMore_to_taxInformationFragment, null)
            }
            else -> super.openTaxInfo()
        }
    }

    /**
     * showContactUs sends a ConfirmCreditLimitFragment origin here. It is the refusal path of the
     * credit limit confirmation, and it forwards the same arguments as the done route below.
     */
    override fun navigateToUpdateCreditLimitContactUs() {
        origin.findNavController().navigate(
            R.id.action_updateCreditLimitContactUsFromConfirmCreditLimit,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * showCreditLimitUpdated forwards here. It uses a fixed action with the forwarded arguments.
     */
    override fun navigateToUpdateCreditLimitDone() {
        origin.findNavController().navigate(
            R.id.action_updateCreditLimitDoneFromConfirmCreditLimit,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * navigate() sends a ManageCreditLimitFragment origin here. The chosen limit reaches the
     * confirmation screen only through the forwarded arguments.
     */
    override fun navigateToConfirmCreditLimit() {
        origin.findNavController().navigate(
            R.id.action_confirmCreditLimitFromManageCreditLimit,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Close-account steps are chained by fixed actions: the closure reasons screen leads to
     * confirm, and confirm leads to done. Both calls forward the arguments, so values chosen early
     * are still there at the end.
     */
    override fun navigateToCloseAccountDone() {
        origin.findNavController().navigate(
            R.id.confirmCloseAccountNext_to_Done,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToConfirmCloseAccount() {
        origin.findNavController().navigate(
            R.id.closureReasonsNext_to_confirmCloseAccount,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToHomeLoanApplicationList() {
        origin.findNavController().navigate(
            R.id.home_loan_onboarding_account_list_to_application_list,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * navigateToChooseOptions forwards here. It uses a single fixed action with the forwarded
     * arguments.
     */
    override fun navigateToChooseEndOfTermOptions() {
        origin.findNavController().navigate(
            R.id.action_navigateManageEndOfTermDepositFragment_to_chooseEndOfTermOptionsFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * The featured and your-own confirm screens each have their own action into interest
     * frequency. navigateToInterestFrequency forwards here and inherits this two-way dispatch.
     */
    override fun navigateToTermDepositInterestFrequencyFromConfirm() {
        when (origin) {
            is ConfirmFeaturedTermDepositTermAndRateFragment -> {
                origin.findNavController().navigate(
                    R.id.action_navigateConfirmFeaturedTermDepositRateAndTermFragment_to_chooseTermDepositInterestPaidFrequencyFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is ConfirmYourOwnTermDepositTermAndRateFragment -> {
                origin.findNavController().navigate(
                    R.id.action_navigateConfirmYourOwnTermDepositRateAndTermFragment_to_chooseTermDepositInterestPaidFrequencyFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * Four origin types each have their own action into the term deposit confirmation.
     * navigateToNextStep and proceedNext both forward here, so both behave the same for every
     * origin.
     */
    override fun navigateToTermDepositConfirmation() {
        when (origin) {
            is ConfirmFeaturedTermDepositTermAndRateFragment -> {
                origin.findNavController().navigate(
                    R.id.action_navigateConfirmFeaturedTermDepositRateAndTermFragment_to_termDepositConfirmationFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is ConfirmYourOwnTermDepositTermAndRateFragment -> {
                origin.findNavController().navigate(
                    R.id.action_navigateConfirmYourOwnTermDepositRateAndTermFragment_to_termDepositConfirmationFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is ChooseTermDepositInterestPaidFrequencyFragment -> {
                origin.findNavController().navigate(
                    R.id.action_navigateChooseTermDepositInterestPaidFrequencyFragment_to_termDepositConfirmationFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }

            is ChooseEndOfTermOptionsFragment -> {
                origin.findNavController().navigate(
                    R.id.action_navigateChooseEndOfTermOptionsFragment_to_termDepositConfirmationFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * proceed forwards here. It uses a fixed action, so it works only from the confirmation screen
     * that defines it.
     */
    override fun navigateToTermDepositDone() {
        origin.findNavController().navigate(
            R.id.action_navigateTermDepositConfirmationFragment_to_termDepositDoneFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * The action is fixed, so it is only usable from the featured confirm screen.
     * navigateToChooseOwnTerm forwards here.
     */
    override fun navigateToConfirmOwnTermDeposit() {
        origin.findNavController().navigate(
            R.id.action_navigateConfirmFeaturedTermDepositRateAndTermFragment_to_confirmYourOwnTermDepositRateAndTermFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Two origin types are handled. navigateNext routes the withdraw origin here, and
     * proceedReinvest inherits the same two-way dispatch.
     */
    override fun navigateToConfirmFeaturedTermDeposit() {
        when (origin) {
            is WithdrawSomeFundsAndReinvestFragment -> {
                origin.findNavController().navigate(
                    R.id.action_navigateWithdrawSomeFundsAndReinvestFragment_to_confirmFeaturedTermDepositRateAndTermFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is ChooseEndOfTermOptionsFragment -> {
                origin.findNavController().navigate(
                    R.id.action_navigateChooseEndOfTermOptionsFragment_to_confirmFeaturedTermDepositRateAndTermFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * proceedWithdrawSome forwards here. It uses a single fixed action.
     */
    override fun navigateToWithdrawFundsAndReinvest() {
        origin.findNavController().navigate(
            R.id.action_navigateChooseEndOfTermOptionsFragment_to_withdrawSomeFundsAndReinvestFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToChooseHomeLoan() {
        origin.findNavController().navigate(
            R.id.product_to_choose_a_home_loan,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * The URL comes from a string resource and is opened through SystemHelper with baseContext.
     * origin is never touched, so this works even when the fragment has no NavHost.
     */
    override fun openFindUsLink() {
        SystemHelper(baseContext).openBrowser(getString(R.string.contactus_real_time_find_us_link))
    }

    override fun navigateToQaoConfirmHomeLoanDetails() {
        origin.findNavController().navigate(
            R.id.product_to_qao_confirm_home_loan_details,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToCantContinueOnline() {
        origin.findNavController().navigate(
            R.id.choose_a_home_loan_to_cant_continue_online,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * The confirm and pending-accounts screens each have their own action into the can't-open
     * screen. A call from any other origin does nothing.
     */
    override fun navigateToCantOpenAccount() {
        when (origin) {
            is QaoConfirmFragment -> {
                origin.findNavController().navigate(
                    R.id.qao_confirm_to_cant_open_account_right_now,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is QaoPendingAccountsFragment -> {
                origin.findNavController().navigate(
                    R.id.qao_pending_request_to_cant_open_account_right_now,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * navigate() sends a PaymentLimitUpdateFragment origin here. The limit in the arguments is
     * forwarded to the friction screen.
     */
    override fun navigateToPaymentLimitFriction() {
        origin.findNavController().navigate(
            R.id.action_paymentLimitUpdateFragment_to_paymentLimitFrictionFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * The modal is started through the origin's resultLauncher, so its result goes back to that
     * fragment. origin must be a NotificationActionFragment with a non-null launcher; otherwise
     * nothing is launched and nothing is thrown. launchCampfireModal forwards here.
     */
    override fun launchCampfireModalForResult() {
        val modalArgs = Bundle().apply {
            // Allow the Activity to get passed the upstream Fragment's arguments
            arguments?.let { putAll(it) }
            // "Ranch" is written after the copied arguments. Any "Ranch" key the arguments already
            // held is therefore replaced by a new FinishActivityAction.
            putSerializable("Ranch", FinishActivityAction())
        }
        // putExtras(modalArgs) runs last, so keys copied from the arguments overwrite the extras
        // set just above. For example, if the arguments held "SetAnOptionalStartingScreenHere"
        // with some other id, the modal would start on that id instead of
        // R.id.fraudActionDecision.
        val modalIntent = Intent(this, CampfireModalActivity::class.java)
            .putExtra(
                "InjectYourNavGraphWithThisIntentExtra",
                R.navigation.navigation_modal
            )
            .putExtra(
                "SetAnOptionalStartingScreenHere",
                R.id.fraudActionDecision
            )
            .putExtra("Ranch", FinishActivityAction())
            .putExtras(modalArgs)
        // as? gives null for any other fragment type, and the ?. chain then skips launch. So the
        // Intent is built but never used.
        val fragment = origin as? NotificationActionFragment
        fragment?.resultLauncher?.launch(modalIntent)
    }

    /**
     * This follows the same Bundle and Intent order as launchCampfireModalForResult, but sets no
     * start-screen extra. The confirm-my-details graph therefore opens on its own start
     * destination, unless the copied arguments carry "SetAnOptionalStartingScreenHere".
     */
    override fun openConfirmMyDetails() {
        val modalArgs = Bundle().apply {
            // Allow the Activity to get passed the upstream Fragment's arguments
            arguments?.let { putAll(it) }
            putSerializable("Ranch", FinishActivityAction())
        }
        val modalIntent = Intent(this, CampfireModalActivity::class.java)
            .putExtra(
                "InjectYourNavGraphWithThisIntentExtra",
                R.navigation.navigation_confirm_my_details
            ).putExtra("Ranch", FinishActivityAction())
            .putExtras(modalArgs)

        // As with the fraud modal, only a NotificationActionFragment whose resultLauncher is
        // non-null launches. Any other origin makes this a no-op.
        val fragment = origin as? NotificationActionFragment
        fragment?.resultLauncher?.launch(modalIntent)
    }

    override fun navigateToProcessFraudDecision() {
        origin.findNavController().navigate(
            R.id.processFraudActionDecision,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * withToggle picks the action by which recipient screen the move leaves from. openPayIdConfirm
     * passes the flag through, and so does launch for every origin except select-account.
     */
    override fun navigateToPayIdRecipientConfirm(withToggle: Boolean) {
        when {
            withToggle -> {
                origin.findNavController().navigate(
                    R.id.action_newBaseRecipientFragment_to_payIdRecipientConfirmFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            else -> {
                origin.findNavController().navigate(
                    R.id.action_newBaseRecipientWithoutToggleFragment_to_payIdRecipientConfirmFragment,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    override fun navigateToAddPayAnybodyConfirm() {
        origin.findNavController().navigate(
            R.id.action_newBaseRecipientFragment_to_addPayAnybodyRecipientConfirmFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * openBillerConfirm forwards here. It uses a single fixed action from the new biller recipient
     * screen.
     */
    override fun navigateToConfirmBillerRecipient() {
        origin.findNavController().navigate(
            R.id.action_newBillerRecipientFragment_to_confirmBillerRecipientConfirmFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToNameCheckResult() {
        origin.findNavController().navigate(
            R.id.action_newBaseRecipientFragment_to_nameCheckResultFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * navigate() sends a BaseNewRecipientFragment origin here. The arguments carry over to the
     * screen without the toggle.
     */
    override fun navigateToBaseNewRecipientWithoutToggle() {
        origin.findNavController().navigate(
            R.id.action_newBaseRecipientFragment_to_baseNewRecipientWithoutToggleFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * navigateToCategoryList forwards here. It uses one fixed action from the categories screen.
     */
    override fun navigateToCategoriesProductList() {
        origin.findNavController().navigate(
            R.id.categories_to_product_list,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * Six origin types each have their own action into the product screen. navigate() routes three
     * of them here (product list, offset account set-up and one more), and navigateToSingleAccount
     * inherits the full six-way dispatch.
     */
    override fun navigateToProduct() {
        when (origin) {
            is QaoCategoriesFragment -> {
                origin.findNavController().navigate(
                    R.id.categories_to_product,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is QaoProductListFragment -> {
                origin.findNavController().navigate(
                    R.id.product_list_to_product,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is QaoEasySaverOpenNewEasyTranFragment -> {
                origin.findNavController().navigate(
                    R.id.easySaverOpenNewEasyTran_to_product,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is QaoLinkEasyTranFragment -> {
                origin.findNavController().navigate(
                    R.id.qao_link_easy_tran_to_product_details,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is QaoPendingAccountsFragment -> {
                origin.findNavController().navigate(
                    R.id.qao_pending_request_to_product_detail,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
            is QaoHomeLoanOffsetAccountSetupFragment -> {
                origin.findNavController().navigate(
                    R.id.home_loan_offset_account_setup_to_product,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
            }
        }
    }

    /**
     * navigateNext sends a HomeLoansApplicantDetailsFragment origin here. A null Bundle is passed,
     * so the review screen gets no navigator arguments.
     */
    override fun navigateToReviewSubmission() {
        origin.findNavController().navigate(
            R.id.applicantDetails_to_reviewSubmission,
            null,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * navigateToSubmit sends a HomeLoansDetailsFragment origin here. navigateForward sends that
     * same origin to the no-mobile screen instead, so the entry point called decides the outcome.
     */
    override fun navigateToApplicantDetails() {
        origin.findNavController().navigate(
            R.id.loanDetails_to_applicantDetails,
            null,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * navigateForward leads here for a HomeLoansDetailsFragment origin. As with the other
     * home-loan form steps, null is passed rather than the arguments.
     */
    override fun navigateToNoMobile() {
        origin.findNavController().navigate(
            R.id.loanDetails_to_noMobile,
            null,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * openTermDepositApplication forwards here. It uses a fixed action defined from the product
     * screen.
     */
    override fun navigateToLinkTdAccount() {
        origin.findNavController().navigate(
            R.id.product_to_link_td_account,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * These three methods chain the balance transfer: navigate() takes the terms screen to the
     * form, start() takes the form to confirmation, and navigate() takes confirmation to success.
     * Each step forwards the arguments.
     */
    override fun navigateToBalanceTransferForm() {
        origin.findNavController().navigate(
            R.id.action_balanceTransferTermsAndConditionsFragment_to_balanceTransferFormFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToBalanceTransferSuccess() {
        origin.findNavController().navigate(
            R.id.action_balanceTransferConfirmationFragment_to_balanceTransferSuccessFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToBalanceTransferConfirmation() {
        origin.findNavController().navigate(
            R.id.action_balanceTransferFormFragment_to_balanceTransferConfirmationFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    override fun navigateToMakeAPaymentConfirm() {
        origin.findNavController().navigate(
            R.id.action_makeAPaymentDetailsFragment_to_makeAPaymentConfirmFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /**
     * navigate() sends a MakeAPaymentConfirmPaymentFragment origin here. The confirmed payment's
     * arguments go on to the receipt.
     */
    override fun navigateToMakeAPaymentReceipt() {
        origin.findNavController().navigate(
            R.id.action_makeAPaymentConfirmFragment_to_makeAPaymentReceiptFragment,
            arguments,
            CampfireModalActivity.getNavOptions()
        )
    }

    /*
     * The routes under the names the graphs' screens call them by.
     */
    override fun navigateToChooseOptions() = navigateToChooseEndOfTermOptions()

    /**
     * Each alias forwards to a named route with no logic of its own. An alias whose target
     * switches on origin inherits that switch, including doing nothing for unlisted origin types.
     */
    override fun navigateToInterestFrequency() = navigateToTermDepositInterestFrequencyFromConfirm()

    /**
     * navigateToNextStep and proceedNext both reach navigateToTermDepositConfirmation, so they
     * behave the same from each of its four origin types.
     */
    override fun navigateToNextStep() = navigateToTermDepositConfirmation()

    override fun navigateToChooseOwnTerm() = navigateToConfirmOwnTermDeposit()

    override fun proceedReinvest() = navigateToConfirmFeaturedTermDeposit()

    override fun proceedWithdrawSome() = navigateToWithdrawFundsAndReinvest()

    override fun proceedNext() = navigateToTermDepositConfirmation()

    override fun proceed() = navigateToTermDepositDone()

    override fun navigateToQaoChooseCardColour() = navigateToChooseCardColour()

    override fun navigateToQaoRewardsStep() = navigateToQantasMembership()

    /**
     * qaoNext inherits the six-way origin dispatch of navigateToChooseCard.
     */
    override fun qaoNext() = navigateToChooseCard()

    override fun navigateToCategoryList() = navigateToCategoriesProductList()

    /**
     * navigateToSingleAccount inherits the six-way origin dispatch of navigateToProduct.
     */
    override fun navigateToSingleAccount() = navigateToProduct()

    override fun openPendingAccounts() = navigateToQaoConfirmPendingAccount()

    override fun openTermDepositApplication() = navigateToLinkTdAccount()

    override fun launchNameStep() = navigateToAddPayIdSelectName()

    /**
     * launchEnterEmail and openEnterEmail are two names for the same call and behave the same.
     */
    override fun launchEnterEmail() = navigateToAddPayIdEnterEmail()

    override fun openEnterEmail() = navigateToAddPayIdEnterEmail()

    override fun openConfirmMobile() = navigateToAddPayIdMobileConfirmNumber()

    override fun showNext() = navigateToAddAPayIdSelectAccount()

    /**
     * openPayIdConfirm passes withToggle through unchanged.
     */
    override fun openPayIdConfirm(withToggle: Boolean) = navigateToPayIdRecipientConfirm(withToggle)

    override fun navigateToAddAPayIdSelectName() = navigateToAddPayIdSelectName()

    override fun openPpEligibleAccounts() = navigateToPpEligibleAccounts()

    override fun openPpChooseFrequency() = navigateToPpChooseFrequency()

    override fun openPpChooseExternalAccount() = navigateToPpChooseNonBrireNixAccount()

    override fun navigateToPeriodicalPaymentsSuccess() = navigateToPeriodicalPaymentsSetupDone()

    // the steps of the periodical repayments' set-up (navigation_periodical_payments)
    override fun continueFromLoanInfo() = navigateToPpEligibleAccounts()

    override fun showRepaymentAmount() = navigateToPpChooseFrequency()

    override fun showInterestOnlyRepayment() = navigateToPpSummary()

    override fun showNonBrirenixAccount() = navigateToPpChooseNonBrireNixAccount()

    /**
     * Fortnightly goes through heads-up first, while monthly and interest-only go straight to
     * summary.
     */
    override fun showFortnightlyRepaymentSetup() = navigateToPpHeadsUp()

    override fun showMonthlyRepaymentSetup() = navigateToPpSummary()

    override fun acknowledgeHeadsUp() = navigateToPpSummary()

    override fun launchCampfireModal() = launchCampfireModalForResult()

    /**
     * openPayTo has no fallback. An origin that is neither pay-from nor details does nothing,
     * unlike openPaymentDetails below, which falls back to super.
     */
    override fun openPayTo() = navigateFromPaymentRecipientOrDetails()

    /**
     * A pay-from origin is handled locally through navigateFromPaymentPayFrom. Every other origin,
     * including recipients, goes to the superclass's openPaymentDetails.
     */
    override fun openPaymentDetails() {
        when (origin) {
            is MakeAPaymentPayFromFragment -> navigateFromPaymentPayFrom()
            else -> super.openPaymentDetails()
        }
    }

    /**
     * The select-account origin ignores withToggle and goes to PayID confirm. Every other origin,
     * related or not, goes to navigateToPayIdRecipientConfirm, whose action must then exist from
     * the current destination.
     */
    override fun launch(withToggle: Boolean) {
        when (origin) {
            is AddAPayIdSelectAccountFragment -> navigateToAddPayIdConfirm()
            else -> navigateToPayIdRecipientConfirm(withToggle)
        }
    }

    /**
     * There is no else and no super call here. An origin that is neither select-name nor the
     * periodical set-up does nothing.
     */
    override fun show() {
        when (origin) {
            is AddAPayIdSelectNameFragment -> navigateToAddPayIdConfirm()
            // the periodical repayments' set-up goes on to the loan's info
            is au.com.brirenix.mobile.appnav.payments.PeriodicalPaymentsSetupFragment -> navigateToPpLoanInfo()
        }
    }

    /**
     * The mobile-confirm and enter-email origins reuse the three-way select-name dispatch. Any
     * origin outside the listed types does nothing.
     */
    override fun navigateForward() {
        when (origin) {
            is AddAPayIdConfirmMobileNumFragment, is AddAPayIdEnterEmailFragment -> navigateToAddPayIdSelectName()
            // without form options the home-loan call-back skips to the call-us screen
            is au.com.brirenix.mobile.components.homeLoans.HomeLoansDetailsFragment -> navigateToNoMobile()
        }
    }

    /**
     * Three origin types are handled, and there is no else. The withdraw and membership origins
     * reach methods that switch on origin again and match these same types.
     */
    override fun navigateNext() {
        when (origin) {
            is WithdrawSomeFundsAndReinvestFragment -> navigateToConfirmFeaturedTermDeposit()
            is QaoQantasMembershipFragment -> navigateToQaoConfirm()
            // the home-loan applicants go on to the review
            is au.com.brirenix.mobile.components.homeLoans.HomeLoansApplicantDetailsFragment -> navigateToReviewSubmission()
        }
    }

    /**
     * navigate() is the widest dispatcher, and it has no else, so an unlisted origin does nothing.
     * Several branches call methods that switch on origin again (concession card, confirm,
     * product, choose type). The origin type must therefore appear in both whens, or the second
     * switch silently matches nothing.
     */
    override fun navigate() {
        // Kotlin checks the branches top to bottom and takes the first match. A subclass listed
        // below its parent type would never be reached. Branches such as openTransactionDetails,
        // startScreen, openMessageUs, callUs and openStatementSettings run superclass helpers.
        when (origin) {
            is QaoConfirmHomeLoanDetailsFragment -> navigateToConcessionCard()
            is QaoTaxFileNumberFragment -> navigateToQaoConfirm()
            is QaoProductListFragment, is QaoHomeLoanOffsetAccountSetupFragment,
            is QaoEasySaverOpenNewEasyTranFragment -> navigateToProduct()
            is QaoJointRequestSentFragment -> navigateToChooseType()
            // the new credit limit goes on to its confirmation
            is au.com.brirenix.mobile.components.creditlimit.ManageCreditLimitFragment -> navigateToConfirmCreditLimit()
            // the next step of these payment screens
            is au.com.brirenix.mobile.components.payment.MakeAPaymentRepeatFrequencyFragment -> navigateToMakeAPaymentFrequencyAmount()
            is au.com.brirenix.mobile.components.payment.MakeAPaymentConfirmPaymentFragment -> navigateToMakeAPaymentReceipt()
            is au.com.brirenix.mobile.appnav.payments.ManagePaymentsFragment -> navigateToScheduledPayments()
            is au.com.brirenix.mobile.components.payment.addARecipient.BaseNewRecipientFragment -> navigateToBaseNewRecipientWithoutToggle()
            // a transaction's details, all the results of one kind, an account's set-up tasks
            is au.com.brirenix.mobile.components.TransactionsFragment,
            is au.com.brirenix.mobile.components.CampfireTransactionsFragment -> openTransactionDetails()
            is au.com.brirenix.mobile.appnav.search.SearchFragment -> navigateToSearchSeeAll()
            is au.com.brirenix.mobile.appnav.home.homeLoanOnboarding.HomeLoanAccountListFragment ->
                origin.findNavController().navigate(R.id.home_loan_onboarding_account_list_to_task_list, arguments)
            // an accepted rate change goes on to its done screen
            is app.homeloan.fixedpricing.HlrFixedConfirmationFragment -> startScreen("homeLoanOffer.HomeLoanRepriceFixedDoneActivity")
            is app.homeloan.fixedpricing.VariablePricingOptionFragment -> startScreen("homeLoanOffer.HomeLoanRepriceVariableDoneActivity")
            // a periodical repayment set up ends on its done screen; the loan's list's FAQ opens message us
            is au.com.brirenix.mobile.appnav.payments.PeriodicalPaymentsSummaryFragment -> navigateToPeriodicalPaymentsSetupDone()
            is au.com.brirenix.mobile.appnav.payments.HomeLoanPeriodicalPaymentsListFragment -> openMessageUs()
            // the home loan's rate options (selectedAccount); an alert's "all notifications"; the limits' call us
            is app.termloan.TermLoanAccountInfoFragment -> openHomeLoanRepriceOffer()
            is au.com.brirenix.mobile.appnav.home.UnreadNotificationDetailsFragment -> openNotifications()
            is au.com.brirenix.mobile.appnav.beldaTor.BeldaTorFragment -> callUs()
            // a limit above the temporary threshold (BUNDLE_SELECTED_LIMIT) goes through the friction screen
            is au.com.brirenix.mobile.appnav.beldaTor.PaymentLimitUpdateFragment -> navigateToPaymentLimitFriction()
            // the balance transfer's terms and confirmation go on; a notification opens its details;
            // the statements' set-up and configure buttons (More's and an account's statements) open the statement settings
            is au.com.brirenix.mobile.components.balanceTransfer.BalanceTransferTermsAndConditionsFragment -> navigateToBalanceTransferForm()
            is au.com.brirenix.mobile.components.balanceTransfer.BalanceTransferConfirmationFragment -> navigateToBalanceTransferSuccess()
            is au.com.brirenix.mobile.appnav.more.NotificationListFragment ->
                origin.findNavController().navigate(R.id.action_global_navigationMore_to_notificationDetailsFragment, arguments)
            is au.com.brirenix.mobile.appnav.more.FenteTixFragment, is fentetix.FenteTixFragment -> openStatementSettings()
        }
    }

    // the balance transfer's card and amount, validated, go on to its confirmation
    override fun start() {
        // Only the balance transfer form and the account-opening confirm screen are handled. Any
        // other origin does nothing, and super.start() is never called.
        when (origin) {
            is au.com.brirenix.mobile.components.balanceTransfer.BalanceTransferFormFragment -> navigateToBalanceTransferConfirmation()
            // the account-opening confirm screen leaves the flow for the accounts (refreshed summary or details error)
            is QaoConfirmFragment -> showAccounts()
        }
    }

    // the account-opening confirm screen's Edit on My details: the contact details, for a result under "requestCode"
    override fun showEditDetails() = origin.startActivityForResult(
        Intent(origin.requireContext(), au.com.brirenix.mobile.activity.ContactDetailsActivity::class.java).putExtras(arguments ?: Bundle()),
        arguments?.getInt("requestCode") ?: 0
    )

    // a product's terms (BUNDLE_TERMS) in the account-opening graph
    override fun openTermsAndConditions() {
        // This navigates by destination id, so it works from any destination in the controller's
        // graph. It keeps the modal nav options and forwards the arguments, and showTerms forwards
        // here.
        origin.findNavController().navigate(R.id.qaoProductDisclosureStatement, arguments, CampfireModalActivity.getNavOptions())
    }

    override fun showTerms() = openTermsAndConditions()

    // the search from Home
    override fun openSearch() = navigateToSearch()

    /*
     * make a payment starts in its own modal, and the BPAY biller confirmation.
     */
    override fun open() {
        // Unlike navigate(), this has an else. Origins other than the three listed fall back to
        // the superclass's open().
        when (origin) {
            is app.payments.PayFragment -> navigateToCreatePayment()
            // a payment of the home loan's periodical payments opens its details
            is au.com.brirenix.mobile.appnav.payments.HomeLoanPeriodicalPaymentsListFragment -> navigateToHomeLoanPeriodicalPayments()
            // the scheduled payments footer's call us
            is au.com.brirenix.mobile.appnav.payments.OldScheduledPaymentsListFragment -> callUs()
            else -> super.open()
        }
    }

    /**
     * Only the graph extra is set, so no navigator arguments reach the payment modal and its graph
     * begins at its start destination. origin.requireContext() throws IllegalStateException if
     * origin isn't attached.
     */
    override fun navigateToCreatePayment() {
        origin.startActivity(
            Intent(origin.requireContext(), CampfireModalActivity::class.java)
                .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_make_a_payment)
        )
    }

    /**
     * openBillerConfirm maps onto the fixed biller confirmation action.
     */
    override fun openBillerConfirm() = navigateToConfirmBillerRecipient()

    // editing a scheduled payment (held in UserContext) opens it at its details, for a result
    override fun registerActivityResultReceiver(activityResultReceiver: androidx.activity.result.ActivityResultLauncher<Intent>) =
        activityResultReceiver.launch(
            Intent(origin.requireContext(), CampfireModalActivity::class.java)
                .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_make_a_payment)
                .putExtra("SetAnOptionalStartingScreenHere", R.id.makeAPaymentDetailsFragment)
        )

    /*
     * the term deposit's end of term runs in its own modal, with the account's
     * arguments (BUNDLE_SELECTED_ACCOUNT).
     */
    override fun toManageTermDeposit() = startModal(R.navigation.navigation_manage_term_deposit)

    // a new savings goal from the Goals tab runs in its own modal, from the account it is linked to
    override fun navigateToCreateGoal() = startModal(R.navigation.navigation_goals)

    // a goal's Edit on the Goals tab opens its details (goalKey) in the same modal
    override fun navigateToGoalDetails() = startModal(R.navigation.navigation_goals, R.id.goalDetailsFragment)

    // Add on the PayIDs screen with feature_add_a_payId_modal opens the new PayID's modal
    override fun flowContinue() = startModal(R.navigation.navigation_add_a_pay_id)

    // the credit limit change ends on its done screen, or on contact us when the bank refuses it
    override fun showCreditLimitUpdated() = navigateToUpdateCreditLimitDone()

    /**
     * Only a ConfirmCreditLimitFragment origin is routed locally, to the credit-limit contact
     * screen. Any other origin gets the superclass's showContactUs.
     */
    override fun showContactUs() {
        when (origin) {
            is au.com.brirenix.mobile.components.creditlimit.ConfirmCreditLimitFragment -> navigateToUpdateCreditLimitContactUs()
            else -> super.showContactUs()
        }
    }

    /*
     * an account of the More tab's statements list opens its statements
     * (FenteTixAccountFragment, reading the account from BUNDLE_SELECTED_ACCOUNT) in the same graph.
     */
    override fun navigateToAccount() {
        // A FenteTixFragment origin uses a global action with the forwarded arguments and no nav
        // options. Any other origin defers to the superclass.
        when (origin) {
            is au.com.brirenix.mobile.appnav.more.FenteTixFragment ->
                origin.findNavController().navigate(R.id.action_global_navigateStatementsAccount, arguments)
            else -> super.navigateToAccount()
        }
    }

    // the home-loan call-back form's steps (navigation_home_loans)
    override fun navigateToSubmit() {
        // Only HomeLoansDetailsFragment moves locally, to applicant details. Any other origin gets
        // super.navigateToSubmit().
        when (origin) {
            is au.com.brirenix.mobile.components.homeLoans.HomeLoansDetailsFragment -> navigateToApplicantDetails()
            else -> super.navigateToSubmit()
        }
    }

    /**
     * This is an alias for navigateToSubmitted, which passes a null Bundle.
     */
    override fun showHomeLoanSubmitted() = navigateToSubmitted()
}
