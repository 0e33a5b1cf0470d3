/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the conversation screen that
 * ChatSdk.createFragment hands to the app. It lists the conversation's messages and sends what the
 * customer types in the message field (R.id.lpui_enter_message_text, which ChatActivity looks up).
 */
package livechat;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import au.com.brirenix.mobile.R;

public final class ConversationFragment extends Fragment {
    private static final String READ_ONLY = "readOnly";

    private LinearLayout messages;
    private ScrollView scroll;

    static ConversationFragment create(boolean readOnly) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putBoolean(READ_ONLY, readOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);

        scroll = new ScrollView(ctx);
        messages = new LinearLayout(ctx);
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout entry = new LinearLayout(ctx);
        entry.setOrientation(LinearLayout.HORIZONTAL);
        EditText field = new EditText(ctx);
        field.setId(R.id.lpui_enter_message_text);
        field.setHint("Type a message");
        entry.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(ctx);
        send.setId(R.id.lpui_enter_message_send);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = field.getText().toString().trim();
            if (!text.isEmpty()) {
                field.setText("");
                ChatSdk.send(requireContext(), text);
            }
        });
        entry.addView(send);
        entry.setVisibility(requireArguments().getBoolean(READ_ONLY) ? View.GONE : View.VISIBLE);
        root.addView(entry);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatSdk.connect(requireContext());
    }

    /** Shows the conversation's messages: the customer's on the right, the agent's on the left. */
    void show(JSONObject conversation) {
        if (messages == null || getContext() == null) {
            return;
        }
        messages.removeAllViews();
        JSONArray list = conversation.optJSONArray("Messages");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject message = list.optJSONObject(i);
            TextView line = new TextView(getContext());
            line.setText(message.optString("Text"));
            String from = message.optString("From");
            line.setGravity("consumer".equals(from) ? Gravity.END : "system".equals(from) ? Gravity.CENTER : Gravity.START);
            messages.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }
}
