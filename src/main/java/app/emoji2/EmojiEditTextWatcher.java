/*
 * Runs an EditText's typed text through EmojiCompat. The methods share two pieces of state: the
 * enabled flag, checked on each change, and one cached init callback. setEnabled unregisters that
 * callback on every toggle, and getInitCallback reuses it for each later registration.
 * processEditText is the single whole-field path, used both when setEnabled turns the watcher back
 * on and when the callback fires.
 */
package app.emoji2;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Text watcher that, while enabled, hands each inserted range to EmojiCompat when its strategy value is 1.
 * For 0 or 3 it registers a callback that processes the whole field later.
 */
final class EmojiEditTextWatcher implements TextWatcher {

    private final EditText editText;
    private final boolean skipEnabledCheck;
    private boolean enabled;
    private EmojiCompat.InitCallback initCallback;

    /**
     * maxEmojiCount and replaceStrategy are passed to EmojiCompat.process for each inserted range.
     * Nothing in this class reassigns them, so every call uses these starting values.
     */
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int replaceStrategy = 0;

    EmojiEditTextWatcher(EditText editText, boolean skipEnabledCheck) {
        this.editText = editText;
        this.skipEnabledCheck = skipEnabledCheck;
        enabled = true;
    }

    /**
     * Created on first need and then kept, so repeated edits while loading register the same
     * callback object instead of a new one per keystroke.
     */
    private EmojiCompat.InitCallback getInitCallback() {
        if (initCallback == null) {
            initCallback = new EditTextInitCallback(editText);
        }
        return initCallback;
    }

    static void processEditText(EditText editText, int emojiReplaceStrategy) {
        // Acts only when the value passed is 1 and the field is attached to a window. A null
        // EditText, which the callback passes once its weak reference is cleared, does nothing.
        if (emojiReplaceStrategy == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            // The bounds are read before processing and handed to TextSelection.restoreSelection
            // afterwards, so the selection from before the whole-field pass is the one that gets
            // restored.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat.get().process(editable);
            TextSelection.restoreSelection(editable, selectionStart, selectionEnd);
        }
    }

    public void setEnabled(boolean enabled) {
        // Only a real change has any effect. Any registered callback is unregistered first, so it
        // cannot fire after a disable. Re-enabling reprocesses the whole field only if the load
        // state is already 1; otherwise nothing is registered until the next edit.
        if (this.enabled != enabled) {

            if (initCallback != null) {
                EmojiCompat.get().unregisterInitCallback(initCallback);
            }

            this.enabled = enabled;

            if (this.enabled) {
                processEditText(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    private boolean shouldSkip() {
        // This parses as !enabled || (!skipEnabledCheck && !isConfigured()). A disabled watcher
        // always skips, and skipEnabledCheck set to true lets it run even before EmojiCompat is
        // configured.
        return !enabled || !skipEnabledCheck && !EmojiCompat.isConfigured();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // In edit mode the method returns before EmojiCompat.get is reached.
        if (editText.isInEditMode()) return;
        // Under the TextWatcher contract, i is the start, i1 the replaced length and i2 the
        // inserted length. When i1 > i2 the edit removed more than it added, so the watcher does
        // not scan. Text that is not Spannable is also skipped.
        if (shouldSkip() || i1 > i2 || !(charSequence instanceof Spannable)) return;

        // This local holds the load state, not a replace strategy; the replaceStrategy field is
        // what gets passed to process.
        final int emojiReplaceStrategy = EmojiCompat.get().getLoadState();
        // 1: process now; 0 and 3: wait for initialization; anything else: skip
        switch (emojiReplaceStrategy) {
            case 2:
                return;
            case 0:
            case 3:
                EmojiCompat.get().registerInitCallback(getInitCallback());
                return;
            // Only the inserted span is scanned. For example, typing two characters at index 5
            // gives i=5 and i2=2, so start is 5 and end is 7.
            case 1:
                Spannable spannable = (Spannable) charSequence;
                int start = i;
                int end = i + i2;
                EmojiCompat.get().process(spannable, start, end, maxEmojiCount, replaceStrategy);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private static class EditTextInitCallback extends EmojiCompat.InitCallback {
        private final Reference<EditText> editTextRef;

        EditTextInitCallback(EditText editText) {
            // Held weakly, so a callback that EmojiCompat keeps registered does not keep the
            // EditText reachable.
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // Passes 1 so that processEditText does its whole-field pass; onInitialized is
            // EmojiCompat's success callback.
            processEditText(editTextRef.get(), 1);
        }
    }
}
