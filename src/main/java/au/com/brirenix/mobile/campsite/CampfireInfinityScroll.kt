/*
 * Hosts a RecyclerView that asks the caller for another page once a scroll comes to rest at the
 * end of the list. The caller supplies the adapter, the first rows, a paging key and a load
 * callback through setupAdapter. After that, a scroll that ends at the bottom with a non-blank key
 * invokes the callback, and the caller hands the next rows to appendData. A null or blank key
 * means there is nothing more to load, so the adapter's footer is shown instead. The RecyclerView
 * exists only once onFinishInflate has inflated the layout, so the adapter setter and
 * addScrollListener depend on that having run.
 */
package au.com.brirenix.mobile.campsite

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CampfireInfinityScrollAdapter
import au.com.brirenix.mobile.R

open class CampfireInfinityScroll<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Subclasses may inflate a different layout, but it must still contain a RecyclerView with the
     * id campfireInfinityScrollRecyclerView, because every lookup below uses that id.
     */
    protected open val layoutId = R.layout.view_campfire_infinity_scroll

    var pagingKey: String? = null
    var moreDataCall: (() -> Unit)? = null
    var infinityScrollAdapter: CampfireInfinityScrollAdapter<T>? = null
        set(value) {
            field = value
            campfireInfinityScrollRecyclerView.adapter = value
        }

    companion object {
        /**
         * Shared by every instance, since it lives in the companion object. It is passed to
         * canScrollVertically, so 1 checks for room to scroll down (end of list) and -1 would
         * check the top instead.
         */
        var loadMoreScrollDirection = 1
    }

    /**
     * Looked up on each access rather than cached, so it only resolves after setupViews has
     * inflated the layout.
     */
    private val campfireInfinityScrollRecyclerView: RecyclerView
        get() = findViewById(R.id.campfireInfinityScrollRecyclerView)

    public override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        inflate(context, layoutId, this)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        campfireInfinityScrollRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reached end of scroll
                if (!recyclerView.canScrollVertically(loadMoreScrollDirection)) {
                    // Only the settle to idle counts, so a fling triggers once, after it stops.
                    // Every later gesture that also ends at the bottom triggers again, so
                    // moreDataCall can run several times for the same pagingKey until the caller
                    // changes or clears it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        triggerLoadMore()
                    }
                }
            }
        })

        campfireInfinityScrollRecyclerView.addItemDecoration(StickyHeaderDecoration(context))
    }

    fun setupAdapter(
        adapter: CampfireInfinityScrollAdapter<T>,
        data: List<CampfireInfinityScrollAdapter.ItemRow<T>>,
        moreDataCall: (() -> Unit)? = null,
        pagingKey: String? = null
    ) {
        infinityScrollAdapter = adapter
        this.pagingKey = pagingKey
        this.moreDataCall = moreDataCall

        // An empty first page leaves the adapter's current items untouched.
        if (data.isNotEmpty()) {
            adapter.setItems(data)
        }

        // With no paging key the list is already complete, so the footer is added now rather than
        // waiting for a scroll to the end.
        if (this.pagingKey.isNullOrBlank()) {
            infinityScrollAdapter?.addFooter()
        }
    }

    /**
     * Leaves pagingKey unchanged; once the caller sets it to null or blank, the next scroll that
     * stops at the end adds the footer instead of loading again.
     */
    fun appendData(moreData: List<CampfireInfinityScrollAdapter.ItemRow<T>>) {
        infinityScrollAdapter?.setItems(moreData)
    }

    fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        campfireInfinityScrollRecyclerView.addOnScrollListener(listener)
    }

    private fun triggerLoadMore() {
        if (pagingKey.isNullOrBlank()) {
            infinityScrollAdapter?.addFooter()
        } else {
            moreDataCall?.invoke()
        }
    }
}
