/*
 * Fills this LinearLayout, once at construction, with one of two inflated layouts chosen from the
 * customer profile held by the UserContext singleton. Later profile changes do not swap the
 * content.
 */
package au.com.brirenix.mobile.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import au.com.brirenix.mobile.R;

import accounts.UserContext;

import app.response.CustomerProfile;

public class AccountsActivityUserLinearLayout extends LinearLayout {

    public AccountsActivityUserLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateContent();
    }

    private void inflateContent() {
        CustomerProfile customerProfile = UserContext.getInstance().getUserSummary();
        // Only a non-null profile that is not a BBS service and has new offers gets the retail
        // layout. A null profile falls through to the default layout.
        if (customerProfile != null && !customerProfile.isBbsService() && customerProfile.hasNewOffers()) {
            // Retail user with new offers, show their product offers
            View retail = LinearLayout.inflate(getContext(), R.layout.accounts_activity_retail, null);
            addView(retail);

        } else {
            // Business/BBS user or retail with no offers
            View noOffers = LinearLayout.inflate(getContext(), R.layout.accounts_activity_default, null);
            addView(noOffers);


        }
    }
}
