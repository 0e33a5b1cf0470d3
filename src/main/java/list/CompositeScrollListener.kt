/*
 * Lets one AbsListView carry two scroll listeners by forwarding each onScroll call to both with
 * the same arguments.
 */
package list

import android.widget.AbsListView

class CompositeScrollListener(
    private var firstListener: AbsListView.OnScrollListener,
    private var secondListener: AbsListView.OnScrollListener
) : AbsListView.OnScrollListener {
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // The first listener always receives each event before the second.
        this.firstListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        this.secondListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
    }
}
