/*
 * Starts the given intent as a new activity from the activity passed in, handing the remaining
 * arguments and the intent to the base launcher.
 */
package app.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.list.IntentLauncher;

public class ActivityIntentLauncher extends IntentLauncher {
    private Context context;

    public ActivityIntentLauncher(Activity activity, Intent intent, String unavailableMessage, String title) {
        super(activity, intent, unavailableMessage, title);
        this.context = activity;
    }

    @Override
    protected void launchIntent(Intent intent) {
        context.startActivity(intent);
    }
}
