package app.list;

import android.app.Activity;
import android.content.Intent;

import app.adapters.ItemClickListener;
import app.util.SystemHelper;
import au.com.brirenix.mobile.R;
import payments.PaymentItem;

/**
 * Opens the details screen of a chosen payment row: the payment and its row position go along as
 * extras. A payment whose details cannot be viewed shows the given message instead, under the
 * given title.
 */
public abstract class IntentLauncher implements ItemClickListener<PaymentItem> {
    private final Activity activity;
    private final Intent intent;
    private final String unavailableMessage;
    private final String title;

    protected IntentLauncher(Activity activity, Intent intent, String unavailableMessage, String title) {
        this.activity = activity;
        this.intent = intent;
        this.unavailableMessage = unavailableMessage;
        this.title = title;
    }

    @Override
    public void onItemChosen(int position, PaymentItem item) {
        if (item != null && item.getCanViewDetails()) {
            Intent details = new Intent(intent)
                    .putExtra("listPayment", item)
                    .putExtra("listPosition", position);
            launchIntent(details);
        } else if (activity != null) {
            new SystemHelper(activity).showDialog(title, unavailableMessage,
                    activity.getString(R.string.generic_message_oktext), null, null, null);
        }
    }

    /**
     * Starts the details screen; a launcher that needs the result overrides it.
     */
    protected void launchIntent(Intent intent) {
        launch(intent);
    }

    protected void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
