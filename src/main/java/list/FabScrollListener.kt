/*
 * Shrinks an ExtendedFloatingActionButton while content moves forward and extends it when content
 * moves back. It takes its signal from one of three sources: a RecyclerView's dy, an AbsListView's
 * first visible index, or a plain View's scrollY seen through ViewTreeObserver. The last two
 * sources each keep their own last value and compare the new reading against it.
 */
package list

import android.view.View
import android.view.ViewTreeObserver
import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

class FabScrollListener(
    private val fab: ExtendedFloatingActionButton,
    private val scrollView: View
) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener {
    /**
     * Starts at 0, so a view that is already scrolled down shrinks the button on the first
     * onScrollChanged call.
     */
    private var lastScrollY: Int = 0
    private var lastFirstVisibleItem: Int = 0
    /**
     * A positive dy calls shrink() and a negative one calls extend(). A zero dy changes nothing.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when {
            dy > 0 -> fab.shrink()
            dy < 0 -> fab.extend()
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Any change of index toggles the button, and an equal index leaves it as it is. For
        // example, indexes 3 then 5 shrink it, and a following 4 extends it.
        if (lastFirstVisibleItem < firstVisibleItem) {
            fab.shrink()
        }
        if (lastFirstVisibleItem > firstVisibleItem) {
            fab.extend()
        }
        // Stored after both comparisons so the next call measures against this index.
        lastFirstVisibleItem = firstVisibleItem
    }

    override fun onScrollChanged() {
        val y = scrollView.scrollY
        when {
            y > lastScrollY -> fab.shrink()
            y < lastScrollY -> fab.extend()
        }
        lastScrollY = y
    }
}
