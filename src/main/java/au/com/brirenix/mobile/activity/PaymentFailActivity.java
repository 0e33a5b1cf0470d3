/*
 * Failure screen shown after a payment. It clears the user context's balances-refreshed flag,
 * takes its title from the "TITLE" extra, and sends the user to the accounts screen from both its
 * button and the back key.
 */
package au.com.brirenix.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import accounts.UserContext;

import app.activity.BaseNavigator;

import au.com.brirenix.mobile.R;

public class PaymentFailActivity extends BaseActivity {

    private Button viewAccountsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isAborting) {
            return;
        }


        if (shouldExitEarly()) {
            return;
        }

        UserContext.getInstance().clearBalancesRefreshed();

        setContentView(R.layout.payment_fail_activity);
        setTitle(getIntent().getExtras().getString("TITLE"));

        viewAccountsButton = findViewById(R.id.btnViewYourAccounts);

        viewAccountsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseNavigator.obtain(PaymentFailActivity.this).showAccounts();
            }

        });
    }

    /**
     * Overrides the default back behaviour, so leaving this screen goes to accounts rather than to
     * the previous activity.
     */
    @Override
    public void onBackPressed() {
        BaseNavigator.obtain(this).showAccounts();
    }

}
