package list

/**
 * Told when a paged list has scrolled to its end, so that the next page can be loaded.
 */
fun interface TransactionListener {
    fun onLoadMore()
}
