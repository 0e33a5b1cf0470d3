/*
 * Builds the set of broadcast actions a receiver subscribes to and turns it into an IntentFilter.
 * getActions() returns one flat list that mixes literal action strings with action-name constants
 * read from request classes. createIntentFilter() copies each entry of that list into a new
 * filter. Registering the filter and handling the matched broadcasts are left to subclasses, which
 * may override either method to widen or replace the set. Because the filter is rebuilt from
 * getActions() on each call, both methods must agree on the set the receiver hears.
 */
package app.permissions;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import app.request.AccountBalanceListRequest;
import app.request.CreditCardTravelInsurancePolicyDetailRequest;
import app.request.DeleteBpayRecipientRequest;
import app.request.DeletePabRecipientRequest;
import app.request.EasyInstalmentBalancePlanSubmitRequest;
import app.request.GoalCreateRequest;
import app.request.GoalsRequest;
import app.request.LimitedFeatureModeMessageRequest;
import app.request.LimitedFeatureModeSummaryRequest;
import app.request.MonthlyRepaymentCalcRequest;
import app.request.OfferDetailsRequest;
import app.request.PayIdVerificationRequest;
import app.request.PayIdNamesRequest;
import app.request.PayIdTypeEligibilitiesRequest;
import app.request.PayIdReverifyRequest;
import app.request.PayIdStatusUpdateRequest;
import app.request.PayIdsEligibleRequest;
import app.request.PrincipalForRepaymentCalcRequest;
import app.request.ProductListRequest;
import app.request.ProductsRequest;
import app.request.QaoCustomerDetailsRequest;
import app.request.RegisterAvailablePayIdRequest;
import app.request.RepeatingPaymentEligibleAccountsRequest;
import app.request.RepeatingPaymentStatementRequest;
import app.request.SendNetcodeRequest;
import app.request.TransactionDetailRequest;
import app.request.UserSummaryRequest;
import app.request.VerifyNetcodeRequest;

import java.util.Arrays;
import java.util.List;

/**
 * Abstract because onReceive from BroadcastReceiver is not implemented here; a concrete subclass
 * decides what to do with each matched intent and where the filter gets registered.
 */
public abstract class ActionReceiver extends BroadcastReceiver {
    /**
     * Builds a fresh filter on every call from whatever getActions() returns at that moment, so an
     * override of getActions() is picked up without touching this method, and a subclass
     * overriding this method can call super and then add its own actions on top.
     */
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // Actions are added in list order, and matching is by exact string equality on the
        // intent's action, so each literal must equal, character for character and in the same
        // case, the action the sending code sets; an empty list yields a filter that matches no
        // action.
        for (String action : getActions()) {
            // Some strings appear twice in the list; a broadcast still reaches the receiver once
            // per registration, because a filter either matches an action or it does not.
            filter.addAction(action);
        }
        // The caller owns the returned filter and no reference is kept here, so changes made to it
        // afterwards do not affect later calls.
        return filter;
    }

    // Broadcast actions of all requests this receiver listens for.
    protected List<String> getActions() {
        // Returns a new fixed-size list backed by the array built for this call, so callers can
        // read or iterate it but add or remove throws UnsupportedOperationException. Entries that
        // are not literals come from static fields on request classes, so sender and receiver
        // share one definition of those names, while each literal must be kept equal to the string
        // its sender uses. The strings follow no single pattern: some carry a dotted prefix and
        // others are bare request names, and each is passed to the filter unchanged.
        return Arrays.asList("au.com.brirenix.mobile.actions.accessme!", AccountBalanceListRequest.actionName, "CardPinBlockRequest", "au.com.brirenix.mobile.actions.AuthElevationRequest", "au.com.brirenix.mobile.actions.AuthenticationRequest", "AvailableLimitsRequest", "au.com.brirenix.mobile.balancetransfersubmitrequest", "au.com.brirenix.mobile.balancetransfervalidaterequest", "au.com.brirenix.mobile.actions.get_bpay_biller_list", "au.com.brirenix.mobile.actions.cancel_card_request", "au.com.brirenix.mobile.actions.card_connections_list_request", "au.com.brirenix.mobile.actions.card_connections_push_account", "au.com.brirenix.mobile.actions.card_connections_token_requestor_list", "au.com.brirenix.mobile.actions.token_suspend", "au.com.brirenix.mobile.actions.card_connections_transactions_request", "CardRelatedPartyListRequest", "CardReplacementEligibilityRequest", "au.com.brirenix.mobile.actions.card_status_request", "cardSwitchStatusRequest", "au.com.brirenix.mobile.actions.ChangeAccountNicknameRequest", "au.com.brirenix.mobile.actions.ChangeAccountOrderingRequest", "occupationlist", "ContactDetailsRequest", "autocompleteaddresslist", "ContactDetailsTokenRequest", "CreatePeriodicalPaymentsRequest", "CreditCardClosureRequest", "au.com.brirenix.mobile.actions.credit_card_schedule_pdf", "au.com.brirenix.mobile.actions.credit_card_schedule", CreditCardTravelInsurancePolicyDetailRequest.actionName, "CreditCardTravelInsuranceSSOUrlRequest", "au.com.brirenix.mobile.actions.credit_limit_eligibility", "au.com.brirenix.mobile.actions.credit_limit_update", DeleteBpayRecipientRequest.REQUEST_NAME, DeletePabRecipientRequest.REQUEST_NAME, "au.com.brirenix.mobile.actions.digital_card_activation", "au.com.brirenix.mobile.actions.digital_card_detail", "au.com.brirenix.mobile.actions.digital_card_list", "EStatementListRequest", "EasyAlertAccountConfigListRequest", "EasyAlertAccountConfigUpdateRequest", "au.com.brirenix.pushnotificationsarethefuture", "au.com.brirenix.mobile.idemandapush", PrincipalForRepaymentCalcRequest.actionName, MonthlyRepaymentCalcRequest.actionName, EasyInstalmentBalancePlanSubmitRequest.REQUEST_NAME, "EndOfTermRequest", "au.com.brirenix.mobile.actions.AccountFenteTixListRequest", "EStatementListRequest", "au.com.brirenix.mobile.actions.FingerprintLoginRequest", "ForcedResetSecureCodeRequest", "FraudActionDecisionRequest", "GetNppRecipientsListRequest", GoalCreateRequest.ACTION_NAME, "au.com.brirenix.mobile.actions.GoalUpdateRequest", "GoalsCategoryRequest", "au.com.brirenix.mobile.actions.goalseligibilityrequest", GoalsRequest.ACTION_NAME, "HardshipRequest", "HomeLoanApplicationRequest", "HomeLoanEligibleSourceAccountRequest", "HomeLoanEnquiryRequest", "HomeLoanEnquiryTypesRequest", "HomeLoanInitFormDataRequest", "HomeLoanRepaymentDetailsRequest", "au.com.brirenix.mobile.actions.FixedPricingAccept", "au.com.brirenix.mobile.actions.VariablePricingAccept", "au.com.brirenix.mobile.actions.AllPricingOptions", "au.com.brirenix.mobile.actions.HomeLoanRepriceEntryEligibility", "au.com.brirenix.mobile.actions.FixedPricingOptions", "au.com.brirenix.mobile.actions.VariablePricingOptions", "au.com.brirenix.mobile.actions.instalment_loan_purchase_list_request", "InstalmentLoanSubmitRequest", LimitedFeatureModeMessageRequest.actionName, LimitedFeatureModeSummaryRequest.REQUEST_NAME, "LimitsListRequest", "LivePersonAuthTokenRequestConnect", "LivePersonAuthTokenRequestReconnect", "MandateActionReasonCodesRequest", "MandateChangeLinkedBankAccountRequest", "MandateChangeLinkedPayIdRequest", "MandatePaymentAuthorisationRequest", "MandatePaymentCancelRequest", "MandatePaymentDeclineRequest", "MandatePaymentDetailsRequest", "MandatePaymentListRequest", "MandatePaymentResumeRequest", "MandatePaymentSuspendRequest", "au.com.brirenix.mobile.actions.morerewardsssorlandtokenrequest", "NameCheckRequest", "au.com.brirenix.mobile.actions.notification_list_response", "NotificationRequest", OfferDetailsRequest.ACTION, "au.com.brirenix.mobile.actions.offers", "au.com.brirenix.mobile.actions.offseteligibleaccountsrequest", "OrderReplacementCardRequest", "au.com.brirenix.mobile.actions.edit_pay_anybody_payment", "au.com.brirenix.mobile.actions.pay_id_account_update_response", "au.com.brirenix.mobile.actions.pay_id_deregister", PayIdNamesRequest.ACTION_NAME, "au.com.brirenix.mobile.actions.pay_id_registration_eligible", "au.com.brirenix.mobile.actions.pay_id_resolution", PayIdReverifyRequest.ACTION_NAME, PayIdStatusUpdateRequest.ACTION_NAME, PayIdVerificationRequest.ACTION_NAME, PayIdTypeEligibilitiesRequest.ACTION_NAME, PayIdsEligibleRequest.actionName, "au.com.brirenix.mobile.actions.b_pay_payment", "au.com.brirenix.mobile.actions.payment_classification", "au.com.brirenix.mobile.actions.payment_confirm", "PaymentDetailRequest", "au.com.brirenix.mobile.actions.internal_payment", "au.com.brirenix.mobile.actions.linked_account_payment", "au.com.brirenix.mobile.thisisseriousmum", "PinDeviceDeregisterRequest", "PinDeviceRegistrationRequest", "au.com.brirenix.mobile.actions.PinLoginRequest", "ProcessFraudActionRequest", ProductListRequest.REQUEST_NAME, "ProofOfBalanceDownloadRequest", "QacCheckClosureEligibilityRequest", "QacClosureReasonsRequest", "QacCloseAccountRequest", QaoCustomerDetailsRequest.actionName, "QaoFinancialServiceDocumentsRequest", "QaoLinkedAccountFinancialServiceDocumentsRequest", "QaoOpenAccountRequest", "QaoSecureOpenAccountRequest", "QaoPendingAccountsRequest", ProductsRequest.ACTION_NAME, "QaoProductAgreementsRequest", "QualtricsSuitabilityRequest", "RatesRequest", RegisterAvailablePayIdRequest.actionName, "RemoteFeatureToggleRequest", RepeatingPaymentEligibleAccountsRequest.actionName, RepeatingPaymentStatementRequest.actionName, "ResetSecureCodeUpdateRequest", "au.com.brirenix.mobile.actions.rolling_key_stepup", "RsaPublicKeyRequest", "AppSearchRequest", SendNetcodeRequest.ACTION_NAME, "au.com.brirenix.mobile.actions.send_sms_code", "SessionTransferRequest", "au.com.brirenix.mobile.actions.statuses", "TaxInformationDownloadRequest", "au.com.brirenix.mobile.actions.temp_lock", "TermDetailsRequest", "au.com.brirenix.mobile.actions.transactiondetailnpprequest", TransactionDetailRequest.actionName, "TransactionListRequest", "TransactionSummaryDownloadRequest", "TransactionSummaryPeriodsRequest", "ZenveDorRequest", "au.com.brirenix.mobile.actions.unreadnotification_response", "UpdateAccountAddressRequest", "UpdateAddressRequest", "CardPinBlockRequest", "UpdateEmailRequest", "au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest", "UpdateLimitRequest", "UpdateOccupationRequest", "UpdatePayIdNameRequest", "UpdatePhoneRequest", "au.com.brirenix.mobile.actions.addestates", "au.com.brirenix.mobile.actions.user_details", UserSummaryRequest.REQUEST_NAME, "PaymentValidateBPayBillerRequest", VerifyNetcodeRequest.ACTION_NAME, "au.com.brirenix.mobile.actions.verify_sms_code", "ViewPeriodicalPaymentsRequest", "TemporaryCardEligibleAccounts", "CurrencyConversionRequest");
    }
}
