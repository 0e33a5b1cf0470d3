/*
 * Converts HTML strings into styled CharSequence text. fromHtml parses with HtmlCompat, replaces
 * each bullet span with a resource-sized margin and bullet, and trims the surrounding whitespace.
 * linkify parses the same way and swaps each URLSpan for a LinkSpan. A LinkSpan click sends tel:
 * links to a call confirmation and every other link to SystemHelper.openLink. Resources come from
 * the application context each time they are used.
 */
package html

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication

class HtmlText {

    companion object Formatter {

        /**
         * The getter re-reads the application context on every access rather than caching
         * Resources.
         */
        private val resources: Resources
            get() {
                return BrirenixApplication.appContext.getResources()
            }

        private fun applyBulletIndent(spanned: Spanned, marginRes: Int, bulletRes: Int): SpannableStringBuilder {
            val builder = SpannableStringBuilder(spanned)

            // Bullet spans are collected over the whole text before any are changed.
            val bullets = builder.getSpans(0, builder.length, BulletSpan::class.java)

            for (bullet in bullets) {
                val start = builder.getSpanStart(bullet)
                val end = builder.getSpanEnd(bullet)
                // The original span is removed first, so only the resized bullet is drawn over
                // this range.
                builder.removeSpan(bullet)

                // getDimensionPixelSize converts the dimension resource to whole pixels for the
                // current display.
                val margin = LeadingMarginSpan.Standard(resources.getDimensionPixelSize(marginRes))
                val span = BulletSpan(resources.getDimensionPixelSize(bulletRes))

                // The margin and the bullet share the bullet's original range, so the indent
                // applies to exactly the bulleted paragraph.
                builder.setSpan(margin, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        }

        fun linkify(text: String, context: Context): SpannableStringBuilder {
            val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            val builder = SpannableStringBuilder(spanned)

            val urls = builder.getSpans(0, text.length, URLSpan::class.java)
            for (url in urls) {
                // The new span copies the original's start, end and flags, so it covers the same
                // text with the same behaviour.
                builder.setSpan(LinkSpan(url.url, context),
                        builder.getSpanStart(url),
                        builder.getSpanEnd(url),
                        builder.getSpanFlags(url))
                // The original URLSpan is removed only after its positions are read, leaving
                // LinkSpan as the single click handler.
                builder.removeSpan(url)
            }
            return builder
        }

        /**
         * By default the margin and the bullet size both use the same body font-size dimension.
         */
        fun fromHtml(html: String,
                     flags: Int = HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH,
                     marginRes: Int = R.dimen.campfire_font_size_body,
                     bulletRes: Int = R.dimen.campfire_font_size_body): CharSequence {

            return applyBulletIndent(
                    SpannableStringBuilder(HtmlCompat.fromHtml(html, flags)),
                    marginRes,
                    bulletRes
            ).trim()
        }

        private class LinkSpan(private val url: String,
                               private val context: Context) : URLSpan(url) {

            override fun onClick(widget: View) = when {
                // substringAfter takes the text after the first colon, so "tel:123" calls
                // confirmCall("123").
                url.startsWith("tel:") -> SystemHelper(context).confirmCall(url.substringAfter(":"))
                else -> SystemHelper(context).openLink(url)
            }
        }
    }
}
