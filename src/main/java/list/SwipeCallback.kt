package list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AccountListAdapter2
import app.adapters.AccountViewHolder

/**
 * Drags the accounts of the accounts list up and down to reorder them. A drag is started by the
 * account row itself (a long press), never by the touch helper; when the row is dropped it ends
 * the reorder.
 */
class SwipeCallback(private val adapter: AccountListAdapter2) : ItemTouchHelper.Callback() {

    /**
     * Only account rows move, and only up or down.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = when (viewHolder) {
        is AccountViewHolder -> makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        else -> makeMovementFlags(0, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (target !is AccountViewHolder) return false
        adapter.swapAccounts(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled() = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? AccountViewHolder)?.animateDragEnd()
    }
}
