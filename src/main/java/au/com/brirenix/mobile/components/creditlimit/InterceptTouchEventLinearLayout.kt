package au.com.brirenix.mobile.components.creditlimit

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * A LinearLayout that takes every touch from its children, so a tap anywhere in it, even on a
 * text field inside, reaches its own click listener.
 */
class InterceptTouchEventLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = true
}
