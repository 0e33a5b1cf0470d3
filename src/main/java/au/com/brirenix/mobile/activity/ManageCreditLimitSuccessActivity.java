/*
 * Shows the new credit limit after a change. Done and back both finish with RESULT_OK and hand the
 * launching intent back as the result data.
 */
package au.com.brirenix.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.FormatUtils;

import au.com.brirenix.mobile.R;

import java.math.BigDecimal;

/**
 * Success view for managing credit limit
 */
@Deprecated
public class ManageCreditLimitSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup is skipped when the base class requests it or redirects, so no views are inflated.
        if(skipSetup) {
            return;
        }
        if(redirectIfRequired()){
            return;
        }
        trackPageView(getString(R.string.analytics_change_credit_limit_success));
        setContentView(R.layout.activity_manage_credit_limit_success);
        findViewById(R.id.button_credit_success).setOnClickListener(v -> onDoneClicked(v));
        // The limit arrives as a serialized BigDecimal under "extraNewLimit" and is formatted in
        // whole dollars into the success message.
        BigDecimal newLimit = (BigDecimal)getIntent().getSerializableExtra("extraNewLimit");
        String successLabel = String.format(getString(R.string.credit_success_limit_changed), FormatUtils.formatWholeDollars(newLimit));
        ((TextView)findViewById(R.id.success_label)).setText(successLabel);
        analytics.trackCustomTask(getString(R.string.analytics_change_credit_limit_feature_name),
                getString(R.string.site_cat_custom_task_completed));
    }

    private void onDoneClicked(View view) {
        finishWithResult();
    }

    /**
     * Back is overridden so leaving this screen still reports RESULT_OK instead of a cancel.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
