/*
 * Binds one account card in a RecyclerView list and handles the gestures on it. bind fills in the
 * name, number, balances, an optional estimated foreign-currency balance, the first alert and the
 * swipe-to-pay indicator. A tap opens the account detail screen on the transactions tab. A long
 * press lifts the card and hands the holder to the ItemTouchHelper for dragging, and
 * animateDragEnd reverses that lift. onSwipeAction copies the account details on a left swipe, and
 * starts a payment on a right swipe when the account allows creating one. bind sets account and
 * paymentEnabled, so it must run before any click, swipe or updatePaymentButtons call.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AccountDetailActivity;
import au.com.brirenix.mobile.components.AccountAlertView;
import au.com.brirenix.mobile.components.DebouncedClickListener2;
import au.com.brirenix.mobile.components.images.ProductImage;
import au.com.brirenix.mobile.domain.BrirenixApplication;
import au.com.brirenix.mobile.domain.objects.Account;

import accounts.UserContext;
import accounts.OneClickAction;

import analytics.AnalyticsTracker;

import app.activity.BaseNavigator;
import app.features.FeatureFlag;
import app.response.CustomerProfile;
import app.util.AppLogger;
import app.util.ClipboardHelper;
import app.util.CodeAmountLookup;
import app.util.FeatureToggles;
import app.util.FormatUtils;
import app.util.PreferencesHelper;
import app.util.SpeechFormatter;

import payments.AccountAlert;
import payments.IdentifierType;
import payments.Payment2;

import java.math.BigDecimal;
import java.util.List;

public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Activity activity;
    /**
     * Read once, when the holder is created. onLongClick and copyAccountDetails read it fresh
     * instead.
     */
    private CustomerProfile userSummary = UserContext.getInstance().getUserSummary();
    /**
     * Shared tracker used for the copy-details, alert-button and swipe-to-pay events.
     */
    private AnalyticsTracker analytics = AnalyticsTracker.getSharedInstance();
    /**
     * onLongClick passes this holder to it so the user can drag the card.
     */
    private ItemTouchHelper dragHelper;
    /**
     * Gets onHeaderTapped when a card is lifted, onAddAccount when a drag ends and onRefresh after
     * swipe-to-pay starts a payment.
     */
    private AccountListAdapter2.AccountListListener callbacks;

    private TextView accountNameView;
    private TextView referenceView;

    private TextView estimatedLabel;
    private TextView availableView;
    private TextView billerView;
    private View estimatedBorder;
    private TextView estimatedBalanceView;
    private View slideToPayContainer;
    private View swipeEnabledView;
    private View swipeDisabledView;
    private View cardContainer;
    private View cardView;
    private AccountAlertView alertView;
    private ProductImage productImage;

    private Account account;
    /**
     * Owning adapter; its tooltip-dismissed flag decides whether taps, long presses and drag ends
     * do anything.
     */
    private AccountListAdapter2 host;

    /**
     * Copied from the account's create privilege in bind; drives which swipe indicator shows and
     * whether a right swipe starts a payment.
     */
    private boolean paymentEnabled;

    public AccountViewHolder(final Activity activity, final AccountListAdapter2 host, View v, ItemTouchHelper dragHelper, AccountListAdapter2.AccountListListener callbacks) {
        super(v);
        this.activity = activity;
        this.host = host;
        this.dragHelper = dragHelper;
        this.callbacks = callbacks;

        productImage = v.findViewById(au.com.brirenix.mobile.R.id.imgProduct);

        accountNameView = v.findViewById(au.com.brirenix.mobile.R.id.txtAccountName);
        referenceView = v.findViewById(au.com.brirenix.mobile.R.id.txtCustomerReferenceNumber);
        estimatedLabel = v.findViewById(au.com.brirenix.mobile.R.id.txtEstimatedAvailableLabel);
        availableView = v.findViewById(au.com.brirenix.mobile.R.id.txtAvailable);
        billerView = v.findViewById(au.com.brirenix.mobile.R.id.txtBillerName);
        estimatedBorder = v.findViewById(au.com.brirenix.mobile.R.id.imgEstimatedAvailableBorder);
        estimatedBalanceView = v.findViewById(au.com.brirenix.mobile.R.id.txtEstimatedAvailableBalance);
        slideToPayContainer = v.findViewById(au.com.brirenix.mobile.R.id.slideToPayContainer);
        swipeEnabledView = v.findViewById(au.com.brirenix.mobile.R.id.swipeToPayEnabled);
        swipeDisabledView = v.findViewById(au.com.brirenix.mobile.R.id.swipeToPayDisabled);
        cardContainer = v.findViewById(au.com.brirenix.mobile.R.id.accountCardViewContainer);
        cardView = v.findViewById(au.com.brirenix.mobile.R.id.accountCardView);
        alertView = v.findViewById(au.com.brirenix.mobile.R.id.accountPaymentAlert);

        v.setOnLongClickListener(this);

        // Clicks reach onClick only through onSafeClick of DebouncedClickListener2, not through a
        // direct listener.
        v.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onSafeClick(View v) {
                AccountViewHolder.this.onClick(v);
            }

        });
    }


    /**
     * Builds two lines from the current user's first name, surname and the account number. The
     * second line is labelled as a credit card number for credit card accounts and as BSB and
     * account number otherwise. The text goes to the clipboard and a toast confirms it. When no
     * user summary is loaded it only logs, and nothing is copied.
     */
    private void copyAccountDetails() {

        // Read fresh rather than from the field, so a profile loaded after this holder was created
        // is still used.
        CustomerProfile userSummary = UserContext.getInstance().getUserSummary();
        String accountDetails;
        if (userSummary != null) {
            if (account.isAccountInfoCreditCard()) {
                accountDetails = String.format("Account name: %s %s\nCredit card number: %s"
                        , userSummary.getFirstName()
                        , userSummary.getSurname()
                        , account.getAccountNumber());
            }
            else {
                accountDetails = String.format("Account name: %s %s\nBSB & Account number: %s"
                        , userSummary.getFirstName()
                        , userSummary.getSurname()
                        , account.getAccountNumber());
            }

            ClipboardHelper.obtain(activity).copyToClipboard("AccountDetails", accountDetails);
            Toast.makeText(activity, "Account details copied to clipboard", Toast.LENGTH_SHORT).show();
        } else {
            AppLogger.logInfo("AccountHolder", "getAccountDetailsToShare : UserSummary NULL");
        }
        // Tracked on both paths, including when nothing was copied.
        analytics.trackTaskStageDefault(activity.getString(R.string.sitecat_copy_account_details),
                activity.getString(R.string.site_cat_custom_task_commenced));
    }

    /**
     * Button handler for the alert that bind shows; the alert's analytics id is tracked after the
     * detail screen is started.
     */
    private void onAlertAction(AccountAlert alert, View view) {
        // Open account details on the Manage tab
        activity.startActivity(new Intent(activity, AccountDetailActivity.class)
                .putExtra("KEY_BUNDLE_TAB_TYPE", AccountDetailActivity.AccountTab.MANAGE_TAB)
                .putExtra("selectedAccount", account));

        analytics.trackInteractionOnly(alert.getAnalyticsId());
    }

    /**
     * Reverses the lift from onLongClick: it drops the card by 8 over 200 ms, fades the background
     * from grey to white, then calls onAddAccount. All of this runs only when the host reports the
     * tooltip as dismissed.
     */
    public void animateDragEnd() {
        if (host.isTooltipDismissed()) {
            // Drop the card back down from its long-press elevation
            cardContainer.animate().translationZBy(-8f).setDuration(200);

            // The two layers cross-fade from the first to the second when startTransition runs.
            TransitionDrawable background = new TransitionDrawable(new ColorDrawable[]{
                    new ColorDrawable(ContextCompat.getColor(BrirenixApplication.getAppContext(), R.color.campfire_charcoal_20)),
                    new ColorDrawable(Color.WHITE)
            });

            cardContainer.setBackground(background);
            background.startTransition(200);

            callbacks.onAddAccount();
        }
    }

    /**
     * Refreshes every view from the given account. Each branch sets visibility both ways, so a
     * recycled holder carries nothing over from the account it showed before.
     */
    public void bind(final Account account) {
        this.account = account;

        // Stored so that updatePaymentButtons, onSwipeAction and isPaymentEnabled agree with this
        // account.
        paymentEnabled = account.getAccountPrivileges().getCreate();

        accountNameView.setText(account.getAccountNickName());

        referenceView.setText(account.getAccountNumber());
        // Spoken form of the number for accessibility, separate from the displayed text.
        referenceView.setContentDescription(SpeechFormatter.formatByType(account.getAccountNumber(), IdentifierType.NONE));

        productImage.setProductType(account.getAccountCategory());

        availableView.setText(FormatUtils.formatMoney(account.getAccountAvailableBalance()));
        availableView.setContentDescription(SpeechFormatter.formatAmount(account.getAccountAvailableBalance()));

        // The current balance is shown in billerView, next to the available balance.
        billerView.setText(FormatUtils.formatMoney(this.account.getAccountCurrentBalance()));
        billerView.setContentDescription(SpeechFormatter.formatAmount(this.account.getAccountCurrentBalance()));

        // Currency code saved under a per-account key; the check below treats an empty string as
        // no conversion chosen.
        String estimatedAvailableCode = PreferencesHelper.getString2("CurrencyConversion-" + account.getAccountGUID());

        // The estimate shows only when the feature is on, the account is a demand deposit or
        // credit card account, and a code is saved.
        if (FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_currency_conversion) &&
                (account.isAccountInfoDemandDeposit() || account.isAccountInfoCreditCard()) &&
                !estimatedAvailableCode.isEmpty()) {

            estimatedBorder.setVisibility(View.VISIBLE);
            estimatedLabel.setVisibility(View.VISIBLE);
            estimatedBalanceView.setVisibility(View.VISIBLE);

            // Rate for the saved code, looked up in the conversion list held in the session cache.
            BigDecimal rate = CodeAmountLookup.findAmount(UserContext.getInstance().getSessionCache().
                    getCurrencyConversion(), estimatedAvailableCode);

            BigDecimal amount = account.getAccountAvailableBalance();

            // if can't match currency exchange rate for some reason then hide view
            if (rate != null) {
                // Example: an available balance of 100 with rate 0.65 and code X shows the
                // formatted 65 followed by a space and X.
                String balanceWithCcy = FormatUtils.formatNumber(amount.multiply(rate)) + " " + estimatedAvailableCode;
                estimatedBalanceView.setText(balanceWithCcy);
            } else {
                // The three views were just made visible, so a code with no matching rate hides
                // them again.
                hideCurrencyConversion();
            }
        } else {
            hideCurrencyConversion();
        }

        // Only the first alert in the list is shown on the card.
        List<AccountAlert> alerts = account.getAccountAlerts();

        if (alerts != null && alerts.size() != 0) {
            final AccountAlert alert = alerts.get(0);
            alertView.setVisibility(View.VISIBLE);
            alertView.setAlert(alert);
            alertView.setButtonListener(v -> onAlertAction(alert, v));

        } else {
            // Clearing the alert and its listener stops a recycled card from keeping the previous
            // account's alert button.
            alertView.setVisibility(View.GONE);
            alertView.setAlert(null);
            alertView.setButtonListener(null);
        }

        updatePaymentButtons();
    }

    /**
     * Exactly one of the two swipe indicators is visible, chosen by paymentEnabled.
     */
    public void updatePaymentButtons() {
        if (paymentEnabled) {
            swipeEnabledView.setVisibility(View.VISIBLE);
            swipeDisabledView.setVisibility(View.GONE);
        } else {
            swipeEnabledView.setVisibility(View.GONE);
            swipeDisabledView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both indicators; updatePaymentButtons brings back the right one.
     */
    public void hidePaymentButtons() {
        swipeEnabledView.setVisibility(View.GONE);
        swipeDisabledView.setVisibility(View.GONE);
    }

    /**
     * A right swipe on an account without the create privilege does nothing.
     */
    public void onSwipeAction(int direction) {
        // LEFT copies the details and RIGHT starts a payment. Any other value does nothing.
        if (direction == ItemTouchHelper.LEFT) {
            // Copy account details
            copyAccountDetails();
        } else if (direction == ItemTouchHelper.RIGHT) {

            // start transfer payment flow
            if (paymentEnabled) {
                // The new payment is stored in UserContext before navigating, with this account
                // and its nickname as the source, so the payment screen starts from it.
                Payment2 payment = new Payment2();
                payment.setFromAccount(account);
                payment.setFromAccountTitle(account.getAccountNickName());
                UserContext.getInstance().setCurrentPayment(payment);
                BaseNavigator.obtain(activity).navigateToPayment();
                analytics.trackPaymentEntryPoint(OneClickAction.SWIPE_TO_PAY);
                AppLogger.logInfo("AccountHolder", "enter payment flow from Swipe to Pay");
                // Refresh is requested after navigation has been started.
                callbacks.onRefresh();
            }
        }
    }

    /**
     * The border, label and estimate are always hidden together.
     */
    public void hideCurrencyConversion() {
        estimatedBorder.setVisibility(View.GONE);
        estimatedLabel.setVisibility(View.GONE);
        estimatedBalanceView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps open the transaction tab only while the tooltip is not dismissed; otherwise they
        // are ignored.
        if (!host.isTooltipDismissed()) {
            Intent intent = new Intent(activity, AccountDetailActivity.class)
                    .putExtra("KEY_BUNDLE_TAB_TYPE", AccountDetailActivity.AccountTab.TRANSACTION_TAB)
                    .putExtra("selectedAccount", account);
            activity.startActivity(intent);
        }
    }

    /**
     * Always returns true, so the long press counts as handled even when the card is not lifted.
     */
    @Override
    public boolean onLongClick(View v) {
        // The lift only happens for a loaded non-BBS user while the tooltip is not dismissed.
        CustomerProfile userSummary = UserContext.getInstance().getUserSummary();
        if (userSummary != null && !userSummary.isBbsService() && !host.isTooltipDismissed()) {
            // The listener is notified before the lift animation and the drag start.
            callbacks.onHeaderTapped();
            // Move the card up one layer and add a drop shadow
            cardContainer.animate().translationZBy(8f).setDuration(200);

            // Fade the background from white to grey
            TransitionDrawable background = new TransitionDrawable(new ColorDrawable[]{
                    new ColorDrawable(Color.WHITE),
                    new ColorDrawable(ContextCompat.getColor(BrirenixApplication.getAppContext(), R.color.campfire_default_disabled))
            });

            cardContainer.setBackground(background);
            background.startTransition(200);

            // Hands this holder to ItemTouchHelper so the card follows the user's finger.
            dragHelper.startDrag(this);
        }
        return true;
    }

    /**
     * Inner card view, distinct from cardContainer, which the lift animations change.
     */
    public View getCardView() {
        return cardView;
    }

    public boolean isPaymentEnabled() {
        return paymentEnabled;
    }
}
