/*
 * Lists server options with a tick on the saved one and saves a new choice on tap. The selection
 * is stored in preferences under getSelectedKey() as the option's name. getView compares each
 * row's name with that value, and a tap writes the row's displayed name and broadcasts
 * getBroadcastAction(). Subclasses override these two hooks to keep separate selections.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

import java.util.Objects;

import app.util.PreferencesHelper;

public class ServerAdapter extends ArrayAdapter<ServerOption> {

    public ServerAdapter(Context context, ServerOption[] servers) {
        super(context, R.layout.cell_web_server, servers);
        // The constructor calls the overridable getSelectedKey, so a subclass override runs before
        // the subclass's own fields are set; the shown overrides only return constants. A missing
        // or empty selection is seeded with "Any".
        if (TextUtils.isEmpty(PreferencesHelper.getString2(getSelectedKey())))
            PreferencesHelper.putString(getSelectedKey(), WebServer.ANY.getName());
    }

    private void onServerClicked(View view) {
        // Update the selected server.
        TextView titleTextView = view.findViewById(R.id.txtServerName);
        // The saved value is read back from the row's name TextView, which getView filled with
        // item.getName(), so the click needs no position.
        PreferencesHelper.putString(getSelectedKey(), titleTextView.getText().toString());

        // Announce the new selection.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(getBroadcastAction()));
    }

    protected String getSelectedKey() {
        return "SELECTED_WEB_SERVER";
    }

    protected String getBroadcastAction() {
        return "BROADCAST_UPDATE_WEB_SERVER";
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ServerViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(BrirenixApplication.getAppContext()).inflate(R.layout.cell_web_server, parent, false);
            viewHolder = new ServerViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.txtServerName);
            viewHolder.descriptionText = convertView.findViewById(R.id.txtServerDescription);
            viewHolder.selectedIcon = convertView.findViewById(R.id.imgServerEnabled);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ServerViewHolder) convertView.getTag();
        }

        ServerOption item = this.getItem(position);
        // A null item is displayed as WebServer.ANY, whatever option type this adapter holds.
        if (item == null) item = WebServer.ANY;
        // Selection is matched by name only. For example, a saved "AW3" ticks the AW3 row, and any
        // option whose name is "Any" matches the seeded default.
        boolean isSelected = Objects.equals(item.getName(), PreferencesHelper.getString2(getSelectedKey()));
        viewHolder.nameText.setText(item.getName());
        viewHolder.descriptionText.setText(item.getDescription());
        viewHolder.selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        View finalConvertView = convertView;
        convertView.setOnClickListener(view -> onServerClicked(finalConvertView));
        return convertView;
    }

    private class ServerViewHolder {
        public TextView nameText;
        public TextView descriptionText;
        public View selectedIcon;
    }
}
