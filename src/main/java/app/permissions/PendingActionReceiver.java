/*
 * Queues every broadcast it matches and later re-sends the queued intents through the app-wide
 * LocalBroadcastManager in arrival order. register() must be called before anything is queued, and
 * flushPendingIntents() then replays and empties the queue.
 */
package app.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.brirenix.mobile.domain.BrirenixApplication;

import java.util.ArrayList;

// Holds received intents until they are re-broadcast by flushPendingIntents().
public class PendingActionReceiver extends ActionReceiver {
    ArrayList<Intent> pendingIntents = new ArrayList<>();

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = super.createIntentFilter();
        // One action beyond the inherited set is queued as well.
        filter.addAction("au.com.brirenix.mobile.actions.mindyourowndamnbusiness");
        return filter;
    }

    public void flushPendingIntents() {
        for (Intent intent : this.pendingIntents) {
            LocalBroadcastManager.getInstance(BrirenixApplication.getAppContext()).sendBroadcast(intent);
        }
        // Cleared only after every intent is sent, so a second flush without new broadcasts sends
        // nothing.
        this.pendingIntents.clear();
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(BrirenixApplication.getAppContext()).unregisterReceiver(this);
    }

    public void register() {
        LocalBroadcastManager.getInstance(BrirenixApplication.getAppContext()).registerReceiver(this, createIntentFilter());
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.pendingIntents.add(intent);
    }
}
