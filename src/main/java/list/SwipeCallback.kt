package list

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AccountListAdapter2
import app.adapters.AccountViewHolder

/**
 * Drags the accounts of the accounts list up and down to reorder them, and swipes them left or
 * right. A drag is started by the account row itself (a long press), never by the touch helper;
 * when the row is dropped it ends the reorder. A swipe is started by the touch helper and handed
 * to the row (AccountViewHolder.onSwipeAction: left copies the account's details, right starts a
 * payment from it).
 */
class SwipeCallback(private val adapter: AccountListAdapter2) : ItemTouchHelper.Callback() {

    /**
     * Only account rows move: up or down when dragged, left or right when swiped.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = when (viewHolder) {
        is AccountViewHolder -> makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        else -> makeMovementFlags(0, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (target !is AccountViewHolder) return false
        adapter.swapAccounts(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * The swipe direction is passed on so onSwipeAction can tell left from right.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // A swiped card is left off its row by ItemTouchHelper; notifying a change draws the row
        // in place again.
        adapter.notifyItemChanged(viewHolder.adapterPosition)
        (viewHolder as? AccountViewHolder)?.onSwipeAction(direction)
    }

    override fun isLongPressDragEnabled() = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? AccountViewHolder)?.let {
            getDefaultUIUtil().clearView(it.cardView)
            it.updatePaymentButtons()
            it.animateDragEnd()
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dx: Float, dy: Float, actionState: Int, isActive: Boolean) {
        val holder = viewHolder as? AccountViewHolder
        if (holder == null || actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            // A dragged row moves whole.
            super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isActive)
            return
        }
        // A rightward swipe shows whether a payment can be made from the account; a leftward one
        // (copy) hides it.
        if (dx > 0f) holder.updatePaymentButtons() else holder.hidePaymentButtons()
        // Only the card moves, so the row behind it shows through.
        getDefaultUIUtil().onDraw(c, recyclerView, holder.cardView, dx, dy, actionState, isActive)
    }
}
