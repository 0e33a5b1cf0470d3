/*
 * A vertical LinearLayout row that inflates a binding holding a label and a progress bar, then
 * adds its root at full width. The label is filled from the progressLabel XML attribute when one
 * is given. The progressLabel setter keeps the field and the label view in step, and progressBar
 * is exposed so callers can drive it.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import au.com.brirenix.mobile.R
import app.binding.CampfireTileProgressBinding
import app.ui.ext.setTextOrHide

class CampfireTileProgressRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val progressLabelTextView: TextView get() = binding.txtCampfireProgressLabel
    val progressBar: ProgressBar get() = binding.campfireProgressBar

    /**
     * The getters above read this only when called, so declaring it after them works. It must come
     * before init, which adds its root.
     */
    private var binding: CampfireTileProgressBinding = CampfireTileProgressBinding.inflate(LayoutInflater.from(context))

    var progressLabel: CharSequence? = null
        set(value) {
            field = value
            progressLabelTextView.setTextOrHide(value)
        }

    init {
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        addView(binding.root)
        applyAttributes(context, attrs)
        orientation = VERTICAL
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.CampfireTileProgressRow)
            progressLabel = a.getText(R.styleable.CampfireTileProgressRow_progressLabel)
            progressLabelTextView.setTextOrHide(progressLabel)
            a.recycle()
        }
    }
}
