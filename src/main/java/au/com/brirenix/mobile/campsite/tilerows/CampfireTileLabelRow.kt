/*
 * A tile row that shows a label beside a content text, built on CampfireTileRow. It reads the
 * content, the label and the title view id from the parent row's styled attributes. When the
 * attributes are bound, it shows the label and content and hides the subtitle. Changing the label
 * or content refreshes the row's content description, which the two overridden description
 * properties feed with strings that fall back to the parent's title and subtitle.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import au.com.brirenix.mobile.R
import app.ui.ext.setTextOrHide

/**
 * A Tile Row that is made up of a label and a content text view; the subtitle is hidden.
 */
class CampfireTileLabelRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CampfireTileRow(context, attrs, defStyleAttr) {

    /**
     * The getter returns the title view's live id rather than the stored field. If the id is
     * changed elsewhere on the view, callers see that new id.
     */
    @get:IdRes
    @IdRes
    var titleTextViewId: Int = R.id.txtCampfireTileRowTitle
        get() = titleTextView.id
        set(@IdRes value) {
            field = value
            titleTextView.id = value
        }
    private val labelTextView: TextView
        get() = binding.txtCampfireTileRowLabel

    val contentTextView: TextView
        get() = binding.txtCampfireTileRowContent

    /**
     * Each change updates the view and then rebuilds the content description, so the description
     * follows the visible label.
     */
    var label: CharSequence? = null
        set(value) {
            field = value
            labelTextView.setTextOrHide(value)
            updateContentDescription()
        }

    var content: CharSequence? = null
        set(value) {
            field = value
            contentTextView.setTextOrHide(value)
            updateContentDescription()
        }

    /**
     * Re-applies the stored content and label to their views. It always hides the subtitle view,
     * whatever the subtitle holds.
     */
    override fun onAttributesBound() {
        contentTextView.setTextOrHide(content)
        labelTextView.setTextOrHide(label)
        subtitleTextView.visibility = View.GONE
    }

    /**
     * The attributes are the parent row's (CampfireTileRow). The title id defaults to the standard title
     * view id.
     */
    override fun onReadAttributes(typedArray: TypedArray) {
        content = typedArray.getText(
            R.styleable.CampfireTileRow_rowContent
        )
        label = typedArray.getText(
            R.styleable.CampfireTileRow_rowLabel
        )
        // Without this attribute the title view keeps the standard title id, and the getter
        // reports that id.
        titleTextViewId = typedArray.getResourceId(
            R.styleable.CampfireTileRow_titleTextViewId,
            R.id.txtCampfireTileRowTitle
        )
    }

    /**
     * Prefers the content; if it is null or empty, it falls back to the parent's subtitle, and to
     * an empty string if both are empty. The %s format turns the CharSequence into a plain String.
     */
    override val subtitleContentDescription: CharSequence
        get() {
            // Build the output string
            val subtitle = content
            val contentSubtitle: String
            contentSubtitle =
                if (subtitle == null || subtitle.isEmpty()) {
                    val backupHint = this.subtitle
                    if (backupHint == null || backupHint.isEmpty()) {
                        ""
                    } else {
                        String.format("%s", backupHint)
                    }
                } else {
                    String.format("%s", subtitle)
                }
            return contentSubtitle
        }

    /**
     * Joins the label and title with a space when both are present: a label of Balance and a title
     * of Savings give "Balance Savings". When only one of them is non-empty, it is used alone, and
     * when neither is, the result is empty.
     */
    override val titleDescription: CharSequence
        get() {
            // Build the output string
            val title = label
            val contentTitle: String
            contentTitle = if (title == null || title.isEmpty()) {
                val backupTitle = this.title
                if (backupTitle == null || backupTitle.isEmpty()) {
                    ""
                } else {
                    String.format("%s", backupTitle)
                }
            } else {
                val rowTitle = this.title
                if (rowTitle == null || rowTitle.isEmpty()) {
                    String.format("%s", title)
                } else {
                    String.format("%s %s", title, rowTitle)
                }
            }
            return contentTitle
        }
}
