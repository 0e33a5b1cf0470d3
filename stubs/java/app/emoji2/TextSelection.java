/*
 * Stand-in for emoji2's selection helper (package-private in androidx.emoji2 views-helper, so not
 * callable by name): restoreSelection puts back the selection that EmojiEditTextWatcher saved
 * before the text was processed (-1 = no such end).
 */
package app.emoji2;

import android.text.Selection;
import android.text.Spannable;

final class TextSelection {
    private TextSelection() {
    }

    static void restoreSelection(Spannable text, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(text, start, end);
        } else if (start >= 0) {
            Selection.setSelection(text, start);
        } else if (end >= 0) {
            Selection.setSelection(text, end);
        }
    }
}
