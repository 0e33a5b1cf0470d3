/*
 * Full screen with no toolbar action that hosts a FrozenFragment; the fragment's close callback
 * logs and finishes this activity.
 */
package au.com.brirenix.mobile.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.ToolbarAction;

import app.util.AppLogger;

import au.com.brirenix.mobile.R;

import verification.FrozenFragment;

public class SmsFrozenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isAborting) {
            return;
        }

        if (shouldExitEarly()) {
            return;
        }

        setToolbarAction(ToolbarAction.NONE);

        setContentView(R.layout.activity_sms_frozen);
        setTitle(getString(R.string.frozen_title));

        FrozenFragment closeScreen = FrozenFragment.newInstance(new FrozenFragment.CloseListener() {
            @Override
            public void close() {
                AppLogger.logInfo("SmsFrozenActivity", "Closing SMS Frozen window");
                finish();
            }
        });

        // replace, unlike add, leaves one fragment in the container, so a recreated activity swaps
        // any restored FrozenFragment for a new one holding this instance's close listener.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.smsFrozenContainer, closeScreen);
        ft.commit();
    }

    /**
     * Home is forwarded to onBackPressed; false is returned whether or not the item was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLogger.logInfo("SmsFrozenActivity", "onOptionsItemSelected");
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return false;
    }
}
