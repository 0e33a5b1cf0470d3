/*
 * A ViewPager whose swipe paging can be switched off with setSwipeable. Both the intercept and the
 * touch handlers check the flag on every event.
 */
package au.com.brirenix.mobile.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class LockableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs){

    private var swipeEnabled = true

    fun setSwipeable(swipeable: Boolean) {
        swipeEnabled = swipeable
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            // Returning false leaves the touch to child views. The false in onTouchEvent keeps the
            // pager from dragging between pages.
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }
}
