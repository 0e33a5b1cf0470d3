/*
 * Turns the children declared in XML into the content of a scrolling layout. After inflation it
 * appends its own layout, moves the earlier children into rootViewGroup and pads that group below
 * the toolbar. Subclasses override layoutId, progressView and rootViewGroup, and both views are
 * looked up by id on each access.
 */
package au.com.brirenix.mobile.campsite.roots

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import au.com.brirenix.mobile.R

/**
 * A root content view that wraps all child content in ScrollView
 */
open class ScrollViewRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    @LayoutRes
    protected open val layoutId: Int = R.layout.view_root_scrollview

    protected open val progressView: View?
        get() = findViewById(R.id.scrollingRootProgressBar)

    protected open val rootViewGroup: ViewGroup?
        get() = findViewById(R.id.scrollingRootScrollView)

    /**
     * Measuring with UNSPECIFIED specs gives the toolbar its natural height before any layout
     * pass, so the padding can be set during onFinishInflate.
     */
    private fun adjustToolbarPadding() {
        findViewById<View>(R.id.toolbar_parent).measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        rootViewGroup?.setPadding(0, findViewById<View>(R.id.toolbar_parent).measuredHeight, 0, 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, layoutId, this)

        // transfer the declared children to the ROOT content view of this group
        while (childCount > 1) {
            val child = getChildAt(0)
            removeView(child)
            rootViewGroup?.addView(child)
        }
        adjustToolbarPadding()
    }

    fun setLoadingPageVisibility(isVisible: Boolean) {
        progressView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        rootViewGroup?.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

}
