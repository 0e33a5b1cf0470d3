/*
 * Shows one payment's details inside a PaymentDetailFragment, fetching them from the server when
 * the payment from the launching intent has no payment method. onCreate reads the payment and the
 * scheduled and pending flags from the intent and restores any saved fragment and details. It then
 * either adds the fragment at once or calls loadPaymentDetails, whose answer reaches
 * handlePaymentDetailResult through the receiver set up in registerResultReceiver. That handler
 * passes the details through setPaymentDetail to showPaymentDetail, which logs the analytics page,
 * hands the details to the fragment and adds it.
 */
package au.com.brirenix.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.ApiResponse;
import app.base.RequestDispatcher;
import app.config.ToolbarAction;
import app.request.PaymentDetailRequest;
import app.response.DetailsResult;

import analytics.AnalyticsScreen;
import analytics.AnalyticsTracker;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver;
import au.com.brirenix.mobile.components.PaymentDetailFragment;

import kotlin.Unit;

import payments.PaymentItem;
import payments.PaymentType;
import payments.ScheduledPayment;

public class PaymentDetailsActivity extends BaseActivity implements AnalyticsScreen {

    AnalyticsTracker analytics = AnalyticsTracker.getSharedInstance();
    private PaymentItem payment;
    private ScheduledPayment paymentDetail;
    private boolean isScheduled;
    private boolean isPending;
    private boolean isLoading;
    private PaymentDetailFragment detailsFragment;

    /**
     * Sets isLoading so that onResume can show the progress indicator again if the screen is
     * paused before the answer arrives; the request carries only the payment's reference.
     */
    private void loadPaymentDetails() {
        isLoading = true;
        showProgress(getString(R.string.payment_getting_payment_details));
        RequestDispatcher.forTag("PaymentDetailsActivity").dispatch(this,
                new PaymentDetailRequest(payment.getReference(), null));
    }

    /**
     * Takes the details only while none are held, so once one result is shown a later one is
     * ignored and showPaymentDetail is not run again.
     */
    private void setPaymentDetail(ScheduledPayment detail) {
        if (paymentDetail == null) {
            paymentDetail = detail;
            showPaymentDetail();
        }
    }

    /**
     * Only a successful response carrying data updates the details, but progress is hidden and
     * isLoading cleared for every broadcast, including a failed or missing response, so the
     * indicator does not come back on the next onResume.
     */
    @SuppressWarnings("NullAway")
    private Unit handlePaymentDetailResult(Context context, Intent intent) {
        final ApiResponse<DetailsResult> response = intent.getParcelableExtra("PaymentDetailRequest");
        if (response != null) {
            if (response.getStatus().isSuccess() && response.getData() != null) {
                final ScheduledPayment paymentResponse = response.getData().getDetails();
                setPaymentDetail(paymentResponse);
            }
        }
        hideProgress();
        isLoading = false;
        return null;
    }

    /**
     * isPending is checked first, so a payment flagged both pending and scheduled is logged as
     * pending, and one with neither flag as payment history. The list position handed to the
     * fragment comes from the launching intent's extras.
     */
    private void showPaymentDetail() {
        final String paymentTypeName = paymentDetail.getPaymentTypeCode().getName();
        if (isPending) {
            analytics.trackPage(getString(R.string.analytics_payment_details, getString(R.string.analytics_pending_payments), paymentTypeName.toLowerCase()));
        } else if (isScheduled) {
            //Scheduled Payment
            analytics.trackPage(getString(R.string.analytics_payment_details, getString(R.string.analytics_scheduled_payments), paymentTypeName.toLowerCase()));
        } else {
            //Payment History
            analytics.trackPage(getString(R.string.analytics_payment_details, getString(R.string.analytics_payment_history), paymentTypeName.toLowerCase()));
        }
        //noinspection DataFlowIssue
        detailsFragment.setPaymentDetail(paymentDetail, isScheduled, isPending, getIntent().getExtras().getInt("listPosition"));
        // On the fetch path the fragment is added only here, once the details have arrived; one
        // restored with the screen is added already.
        if (!detailsFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_payment_details_view, detailsFragment)
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payment = getIntent().getParcelableExtra("listPayment");
        isScheduled = getIntent().getBooleanExtra("isScheduledPayment", false);
        isPending = getIntent().getBooleanExtra("isPendingPayment", false);

        setToolbarAction(ToolbarAction.UP);
        setContentView(R.layout.activity_payment_details);

        if (isAborting) {
            return;
        }

        // Reuses the fragment and the details that were saved in onSaveInstanceState, if any.
        if (savedInstanceState != null) {
            detailsFragment = (PaymentDetailFragment) getSupportFragmentManager().getFragment(savedInstanceState, PaymentDetailFragment.class.getName());
            paymentDetail = savedInstanceState.getParcelable("PaymentDetail");
        }

        // Builds a fragment when none was restored: one seeded with the payment when it already
        // has a payment method, otherwise an empty one that showPaymentDetail fills later.
        if (detailsFragment == null) {
            if (payment != null && payment.hasPaymentMethod()) {
                detailsFragment = PaymentDetailFragment.newInstance(payment);
            } else {
                detailsFragment = new PaymentDetailFragment();
            }
        }

        // Registered before any fetch starts, so the result broadcast from loadPaymentDetails has
        // a listener tied to this activity's lifecycle.
        registerResultReceiver();

        if (payment == null) {
            finish();
        } else if (payment.hasPaymentMethod()) {
            setTitle(R.string.payment_schedule_title);

            if (!detailsFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_payment_details_view, detailsFragment)
                        .commit();
            }
        } else {
            // Defaults a missing type to UNKNOWN so the switch and getDisplayName below are never
            // given null.
            if (payment.getPaymentType() == null) {
                payment.setPaymentType(PaymentType.UNKNOWN);
            }
            if (isScheduled) {
                switch (payment.getPaymentType()) {
                    case INTERNAL_TRANSFER:
                    case LINKED_ACCOUNT_TRANSFER:
                        setTitle(R.string.payment_schedule_transfer_title);
                        break;
                    default:
                        setTitle(R.string.payment_schedule_title);
                }
            } else {
                setTitle(payment.getPaymentType().getDisplayName());
            }

            // For example, a screen recreated while its fetch was still running saved null
            // details, so the fetch starts again here.
            if (paymentDetail == null) {
                loadPaymentDetails();
            } else {
                showPaymentDetail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payment = null;
        paymentDetail = null;
        detailsFragment = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    /**
     * Shows again the indicator that onPause hid, while the fetch is still waiting for its answer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLoading) {
            showProgress(getString(R.string.payment_getting_payment_details));
        }
    }

    /**
     * Saves the details even when null. The fragment is saved under its class name, the key
     * onCreate reads back, but only once added, so a screen recreated before the details arrived
     * builds a new fragment.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PaymentDetail", paymentDetail);
        if (detailsFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState,
                    PaymentDetailFragment.class.getName(),
                    detailsFragment);
        }
    }

    private void registerResultReceiver() {
        new LifecycleAwareBroadcastReceiver(getLifecycle(), this,
                "PaymentDetailRequest",
                (context, intent) -> PaymentDetailsActivity.this.handlePaymentDetailResult(context, intent));
    }
}
