/*
 * Shows the settings for one push notification feature, passed as a PushNotificationsConfig extra
 * keyed by that class's simple name. The feature name becomes the screen title and the suffix of
 * the analytics page name. The details fragment is reused from saved state when one exists and is
 * saved again in onSaveInstanceState. Back and Up both delegate to the fragment's own back
 * handling.
 */
package au.com.brirenix.mobile.activity;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.ErrorDialogReceiver;
import app.base.SilentDeliveryHandler;
import app.config.ToolbarAction;
import app.ui.ext.FragmentExtensionsKt;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.appnav.more.NotificationSettingDetailsFragment;
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig;

/**
 * Shows easy alert account configuration settings.
 */
@Deprecated
public class EasyAlertAccountConfigActivity extends BaseActivity {
    private NotificationSettingDetailsFragment detailsFragment;

    @Override protected ErrorDialogReceiver createErrorDialogReceiver() {
        // An existing actionReceiver is reused when one is set; otherwise a SilentDeliveryHandler
        // is created.
        ErrorDialogReceiver receiver = this.actionReceiver;
        return receiver == null? new SilentDeliveryHandler(this) : receiver;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (unauthenticated) return;
        if(isRedirecting()) return;
        // getName is called on the result without a null check, so the launching intent must carry
        // this extra.
        PushNotificationsConfig config = getIntent().getParcelableExtra(PushNotificationsConfig.class.getSimpleName());
        String featureName = config.getName();
        // The feature name is lowercased for the page name: a feature called "Low Balance" gives
        // the suffix ":low balance".
        setAnalyticsPageName(getBaseContext().getString(R.string.analytics_easy_alert_config_page) + ":" + featureName.toLowerCase());
        setToolbarAction(ToolbarAction.UP);
        setContentView(R.layout.notification_account_config);
        setTitle(featureName);
        // The fragment class name is the key for restoring state and must match the key used when
        // saving it.
        detailsFragment = FragmentExtensionsKt.getOrCreateFragment(this, savedInstanceState, NotificationSettingDetailsFragment.class.getName(), R.id.notificationSettingDetailsFragment, () -> createDetailsFragment(config));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) handleBack();
        // This returns true for every item, and only Home triggers the fragment's back handling.
        return true;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same class-name key as in getOrCreateFragment, so the fragment found after
        // recreation is the saved one.
        FragmentExtensionsKt.saveFragmentState(this, outState, detailsFragment, NotificationSettingDetailsFragment.class.getName());
    }

    private static NotificationSettingDetailsFragment createDetailsFragment(PushNotificationsConfig config) {
        return NotificationSettingDetailsFragment.create(config);
    }

    private void handleBack() {
        // super.onBackPressed is never called, so whether the screen closes is left entirely to
        // the fragment.
        detailsFragment.handleBackPressed();
    }

    @Override public void onBackPressed() {
        handleBack();
    }
}
