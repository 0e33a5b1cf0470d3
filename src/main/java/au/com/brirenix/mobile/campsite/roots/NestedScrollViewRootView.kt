/*
 * Points the scrolling root at a NestedScrollView layout by swapping the inflated layout and the
 * two views it looks up. The parent's child moving, toolbar padding and loading toggle stay as
 * they are.
 */
package au.com.brirenix.mobile.campsite.roots

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import au.com.brirenix.mobile.R

/**
 * A scrolling root content view that wraps all child content in a NestedScrollView
 */
class NestedScrollViewRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollViewRootView(context, attrs, defStyleAttr) {

    /**
     * The parent reads this in onFinishInflate, which runs after construction, so this override is
     * already set when the layout is inflated.
     */
    @LayoutRes
    override val layoutId = R.layout.view_root_nestedscrollview

    override val rootViewGroup: ViewGroup?
        get() = findViewById(R.id.scrollingRootNestedScrollView)

    override val progressView: View?
        get() = findViewById(R.id.scrollingRootNestedProgressBar)
}
