package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The device's part of Activity.finishAffinity (registered in robolectric.properties): Robolectric finishes only
 * the activity itself; this notes it, and AppHost finishes the activities right below it in the task that have
 * the same task affinity, as a device does.
 */
@Implements(Activity.class)
public class ShadowFinishAffinity extends ShadowActivity {
    static final Set<Activity> finished = Collections.newSetFromMap(new WeakHashMap<>());

    @Implementation
    @Override
    protected void finishAffinity() {
        super.finishAffinity();
        finished.add(realActivity);
    }
}
