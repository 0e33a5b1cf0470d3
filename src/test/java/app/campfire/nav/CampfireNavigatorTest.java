/*
 * Checks that BaseNavigator.obtain(launcher).openHome() starts AppNavActivity with HOME in the
 * EXTRA_DESTINATION_TAB extra. The intent is read from the launcher's record of started
 * activities, without running the new screen.
 */
package app.campfire.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.activity.BaseNavigator;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.helpers.router.AppNavTabType;

@RunWith(RobolectricTestRunner.class)
public class CampfireNavigatorTest {

    @Test
    public void openHomeStartsTheMainScreenOnTheHomeTab() {
        // Only create() is run; the navigator just needs an activity to start from.
        Activity launcher = Robolectric.buildActivity(Activity.class).create().get();

        BaseNavigator.obtain(launcher).openHome();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppNavActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppNavTabType.HOME, started.getSerializableExtra("EXTRA_DESTINATION_TAB"));
    }
}
