/*
 * Shows environments as list rows, with a tick on the current one, and switches environment when a
 * row is tapped. getView binds each row against the global EnvironmentConfig. A tap saves the
 * position in preferences, sets EnvironmentConfig and sends a local broadcast so listeners can
 * refresh.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

import app.util.PreferencesHelper;

public class EnvironmentAdapter extends ArrayAdapter<Environment2> {

    public EnvironmentAdapter(Context context, Environment2[] environments) {
        super(context, R.layout.cell_environment, environments);
    }

    /**
     * itemId is the row position. It is saved as a string and also used as an index into
     * Environment2.values(), so the adapter must be built from values() in declaration order. For
     * example, position 2 saves "2" and selects UAT1.
     */
    private void onEnvironmentSelected(int itemId, View view) {
        PreferencesHelper.putString("SELECTED_ENVIRONMENT_KEY", String.format("%s", itemId));
        EnvironmentConfig.getDefault().setEnvironment(Environment2.values()[itemId]);
        // The broadcast carries no extras, so receivers must read EnvironmentConfig again
        // themselves.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("BROADCAST_UPDATE_ENVIRONMENTS"));
    }

    @Override
    public View getView(int itemId, View convertView, final ViewGroup parent) {
        final EnvironmentViewHolder viewHolder;
        // A recycled row keeps its holder in the view tag, so findViewById runs only once for each
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(BrirenixApplication.getAppContext()).inflate(R.layout.cell_environment, parent, false);
            viewHolder = new EnvironmentViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.txtEnvironment);
            viewHolder.selectedIcon = convertView.findViewById(R.id.imgEnvironmentSelected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EnvironmentViewHolder) convertView.getTag();
        }

        Environment2 item = getItem(itemId);
        if (item == null) item = Environment2.PROD;
        viewHolder.nameText.setText(item.toString());
        viewHolder.selectedIcon.setVisibility(EnvironmentConfig.getDefault().getEnvironment() == item ? View.VISIBLE : View.INVISIBLE);

        View finalConvertView = convertView;
        // The listener is replaced on every bind, so a recycled row acts on the position it
        // currently shows and not the one it was inflated for.
        convertView.setOnClickListener(view -> onEnvironmentSelected(itemId, finalConvertView));
        return convertView;
    }

    private class EnvironmentViewHolder {
        public TextView nameText;
        public View selectedIcon;
    }
}
