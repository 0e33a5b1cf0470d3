package app.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.list.IntentLauncher;

/**
 * The constructor takes an Activity, so startActivity below always runs from an Activity context.
 */
public class ActivityIntentLauncher extends IntentLauncher {
    private Context context;

    public ActivityIntentLauncher(Activity context, Intent intent, String name, String poweredByName) {
        super(context, intent, name, poweredByName);
        this.context = context;
    }

    @Override
    protected void launchIntent(Intent intent) {
        context.startActivity(intent);
    }
}
