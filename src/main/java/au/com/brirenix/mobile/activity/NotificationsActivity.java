/*
 * Shows notifications in one of two layouts, chosen from launch-intent extras. A launch from home
 * notifications gets a layout with an UnreadNotificationsFragment; any other launch uses the
 * app-nav layout.
 */
package au.com.brirenix.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.appnav.more.UnreadNotificationsFragment;

public final class NotificationsActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so the flag already holds the extra's value while the base
        // class's onCreate runs.
        isFromEasyAlert = getIntent().getBooleanExtra("isFromEasyAlertClick", false);

        super.onCreate(savedInstanceState);

        // Stops before any layout is set when setup is skipped or a launch redirect is handled.
        if (skipSetup || handleLaunchRedirect(isFromEasyAlert, false))
        {
            return;
        }

        boolean isFromHomeAppNav = false;
        Intent intent = getIntent();
        // A missing intent or extra leaves isFromHomeAppNav false, which selects the app-nav
        // layout.
        if (intent != null)
        {
            isFromHomeAppNav = intent.getBooleanExtra("isFromHomeNotifications", false);
        }
        if(isFromHomeAppNav)
        {
            setContentView(R.layout.activity_notifications);
            // Include fragment for displaying unread notifications
            UnreadNotificationsFragment unreadNotificationsFragment = new UnreadNotificationsFragment();
            // Add container frame layout with unread notifications fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.listLayout, unreadNotificationsFragment).commit();
        }
        else
        {
            setContentView(R.layout.activity_notifications_app_nav);
        }

    }
}
