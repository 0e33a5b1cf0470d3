/*
 * Styles TextViews for amounts, links and optional text. setAmountText shows formatted currency
 * and colors it through setAmountColor, and setAmountTextWithStyle adds weight on top. The color
 * helpers resolve color state lists against the application context rather than the view's own.
 */
@file:JvmName("TextViewExtensionsKt")

package app.ui.ext

import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import java.math.BigDecimal
import android.view.View

/**
 * Only web URLs are auto-linked, and LinkMovementMethod makes those links respond to taps.
 */
fun TextView.enableLinks() {
    autoLinkMask = Linkify.WEB_URLS
    linksClickable = true
    setLinkTextColor(ContextCompat.getColorStateList(context, R.color.campfire_default_text_link))
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * A null amount hides the view but leaves the previous text and color in place.
 */
fun TextView.setAmountText(amount: BigDecimal?) {
    amount?.let {
        visibility = View.VISIBLE
        text = FormatUtils.formatCurrency(amount)
        setAmountColor(it)
    } ?: run {
        visibility = View.GONE
    }
}

fun TextView.setAmountTextWithStyle(amount: BigDecimal?) {
    setAmountText(amount)
    // Zero, negative and null amounts reset the typeface to DEFAULT, which also clears bold from
    // an earlier call. For example, 12.50 shows bold green text, while -3 shows normal text in the
    // default color.
    if (amount == null || amount <= BigDecimal.ZERO) {
        typeface = Typeface.DEFAULT
    } else {
        setBoldText()
    }
}

fun TextView.setAmountColor(amount: BigDecimal?) {
    if (amount == null || amount <= BigDecimal.ZERO) {
        setDefaultTextColor()
    } else {
        setGreenTextColor()
    }
}

fun TextView.setTextOrHide(str: CharSequence?) {
    // Whitespace-only text counts as blank, so it hides the view and keeps the old text.
    if (str == null || str.isBlank()) {
        this.visibility = View.GONE
    } else {
        this.text = str
        this.visibility = View.VISIBLE
    }
}

fun TextView.setDefaultTextColor() {
    this.setTextColor(
        ContextCompat.getColorStateList(
            BrirenixApplication.getAppContext(),
            R.color.campfire_default_text
        )
    )
}

fun TextView.setDisabledTextColor() {
    this.setTextColor(
        ContextCompat.getColorStateList(
            BrirenixApplication.getAppContext(),
            R.color.campfire_default_disabled
        )
    )
}

fun TextView.setGreenTextColor() {
    this.setTextColor(
        ContextCompat.getColorStateList(
            BrirenixApplication.getAppContext(),
            R.color.campfire_digital_green
        )
    )
}

fun TextView.setBoldText() {
    // With a null typeface, Android uses its default typeface in bold, which replaces any custom
    // font set earlier.
    this.setTypeface(null, Typeface.BOLD)
}
