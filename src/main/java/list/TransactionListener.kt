package list

/**
 * Told when a paged list has scrolled to its end, so that the next page can be loaded.
 */
interface TransactionListener {
    fun onLoadMore()
}
