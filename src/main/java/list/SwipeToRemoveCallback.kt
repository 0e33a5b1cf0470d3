/*
 * Handles swipes on goal rows through ItemTouchHelper. Dragging is refused and only view type 0
 * can be swiped. Every visual hook acts only on a GoalViewHolder and moves just its
 * goal_view_foreground child. While the row slides, onChildDraw shows either the edit or the
 * remove layout behind it. The finished swipe goes to the holder's onSwipe together with the
 * adapter.
 */
package list

import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapters.GoalsAdapter
import au.com.brirenix.mobile.R

class SwipeToRemoveCallback(private val adapter: GoalsAdapter) : ItemTouchHelper.Callback() {
    /**
     * Every move is rejected, and getMovementFlags grants no drag flags either.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Other holder types are skipped, and so is the null holder that comes when the selection
        // is cleared.
        val v = (viewHolder as? GoalsAdapter.GoalViewHolder)?.itemView
        v?.let {
            // Only the foreground gets the default selection effect, so the layouts behind it stay
            // in place.
            getDefaultUIUtil().onSelected(it.findViewById(R.id.goal_view_foreground))
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val v = (viewHolder as? GoalsAdapter.GoalViewHolder)?.itemView
        v?.let {
            // Resets the foreground that onSelected and onDraw changed, once the swipe ends or is
            // cancelled.
            getDefaultUIUtil().clearView(it.findViewById(R.id.goal_view_foreground))
        }
    }

    /**
     * Only holders whose view type is 0 can be swiped, left or right. All others get no movement flags.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = when (viewHolder.itemViewType) {
        0 -> makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        else -> makeMovementFlags(0, 0)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dx: Float, dy: Float, actionState: Int, isActive: Boolean) {
        val v = (viewHolder as? GoalsAdapter.GoalViewHolder)?.itemView
        v?.let {
            when {
                // A positive dx is a swipe to the right and shows remove_layout. A dx of 0 or
                // below shows edit_layout, so dx = 40f hides edit and dx = -40f hides remove.
                dx > 0f -> {
                    v.findViewById<LinearLayout>(R.id.edit_layout).visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.remove_layout).visibility = View.VISIBLE
                }
                else -> {
                    v.findViewById<LinearLayout>(R.id.edit_layout).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(R.id.remove_layout).visibility = View.GONE
                }
            }
        }

        v?.let {
            // Runs after the visibility switch so that sliding the foreground uncovers the layout
            // just chosen.
            getDefaultUIUtil().onDraw(c, recyclerView, it.findViewById(R.id.goal_view_foreground), dx, dy, actionState, isActive)
        }
    }

    override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dx: Float, dy: Float, actionState: Int, isActive: Boolean) {
        val v = (viewHolder as? GoalsAdapter.GoalViewHolder)?.itemView
        v?.let {
            getDefaultUIUtil().onDrawOver(c, recyclerView, it.findViewById(R.id.goal_view_foreground), dx, dy, actionState, isActive)
        }
    }

    /**
     * The direction is passed on unchanged, so the holder's onSwipe decides what LEFT and RIGHT do
     * to the adapter.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (viewHolder as? GoalsAdapter.GoalViewHolder)?.onSwipe(adapter, direction)
    }

}
