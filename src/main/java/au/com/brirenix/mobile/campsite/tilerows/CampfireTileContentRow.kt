/*
 * A tile row that shows a single content text in place of a subtitle. It hides the subtitle view
 * and derives the subtitle's accessibility text from the content.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.R

class CampfireTileContentRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CampfireTileRow(context, attrs, defStyleAttr) {

    /** Content text */
    var content: CharSequence? = null
        set(content) {
            field = content
            contentTextView.setTextOrHide(content)
            updateContentDescription()
        }

    override fun onReadAttributes(typedArray: TypedArray) {
        // Assigning through the setter updates the text view and the content description in one
        // step.
        content = typedArray.getText(R.styleable.CampfireTileRow_rowContent)
    }

    override fun onAttributesBound() {
        contentTextView.setTextOrHide(content)
        subtitleTextView.visibility = View.GONE
    }

    override val subtitleContentDescription: CharSequence
        get() = content.isNullOrEmpty().let { if (it) "" else "%s".format(content) }

    val contentTextView: TextView
        get() = binding.txtCampfireTileRowContent
}
