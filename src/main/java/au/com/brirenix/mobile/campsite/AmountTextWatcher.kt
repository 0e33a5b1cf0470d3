/*
 * Reformats an amount field after every edit. Text containing a point becomes a whole part plus at
 * most two cent digits, and any other text is treated as whole dollars. The watcher takes itself
 * off the field while it writes the new text, then puts itself back. beforeTextChanged notes when
 * a backspace removes a grouping comma, so that afterTextChanged also removes the digit before it.
 */
package au.com.brirenix.mobile.campsite

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import app.util.FormatUtils
import kotlin.math.max
import kotlin.math.min

class AmountTextWatcher(private val editText: TextInputEditText) : TextWatcher {

    /**
     * Index to cut on the next afterTextChanged, set only by a backspace over a comma, and cleared
     * once used.
     */
    private var pendingCommaIndex: Int? = null

    /**
     * Strips non-digits, then drops leading zeros by parsing as Long, so "0,012" becomes "12"
     * before it is formatted.
     */
    private fun formatWholeAmount(s: String): String {
        val normalised = buildString {
            for (ch in s) {
                if (Character.isDigit(ch)) {
                    append(ch)
                }
            }
        }
        // Keep at most nine whole-dollar digits
        val wholeDigits =
            normalised.toLongOrNull().toString().take(9)
        return with(wholeDigits) {
            val decimal = toBigDecimalOrNull()
            FormatUtils.formatWholeDollars(decimal)
        }
    }

    /**
     * A blank whole part becomes "0", so ".5" gives whole "0" and cents "5". For example, "12.345"
     * yields cents "34".
     */
    private fun formatDecimalAmount(s: String): String {
        var wholePart = s.substringBefore(".")
        if (wholePart.isBlank()) {
            wholePart = "0"
        }
        val normalised = buildString {
            for (ch in s.substringAfter(".")) {
                if (Character.isDigit(ch)) {
                    append(ch)
                }
            }
        }
        val dollarAmount = formatWholeAmount(wholePart)
        val centDigits = normalised.take(2)
        return "$dollarAmount.$centDigits"
    }

    override fun afterTextChanged(editable: Editable?) {
        if (editable == null || editable.isBlank()) {
            return
        }

        // Without this, setText below would call this watcher again.
        editText.removeTextChangedListener(this)

        var incomingSelection = editText.selectionStart
        var incomingValue = editable.toString()

        // The comma is already gone, so this removes the digit before it. For example, "1,234"
        // with a backspace after the comma becomes "1234", then "234", with the cursor moved back
        // one place.
        if (pendingCommaIndex != null) {
            val i = pendingCommaIndex!!
            incomingValue = incomingValue.removeRange(i, i + 1)
            incomingSelection--
            pendingCommaIndex = null
        }
        val amount =
            if (incomingValue.contains(".")) formatDecimalAmount(incomingValue) else formatWholeAmount(
                incomingValue)

        editText.setText(amount)

        // Selection, while allowing for lengthening of the amount
        val normalisedPosition =
            min(max(0, incomingSelection + ((amount.length) - incomingValue.length)), amount.length)
        // The cursor moves by the change in length, clamped to the text. For example, "1234" with
        // the cursor at 4 becomes "1,234" with the cursor at 5.
        editText.setSelection(normalisedPosition)

        editText.addTextChangedListener(this)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        if (s == null || s.isBlank()) {
            return
        }

        // Handle backspace over a grouping character
        if (count == 1 && after == 0 && s[start] == ',') {
            // The index of the character just before the deleted comma.
            pendingCommaIndex = start - 1
        }
    }
}
