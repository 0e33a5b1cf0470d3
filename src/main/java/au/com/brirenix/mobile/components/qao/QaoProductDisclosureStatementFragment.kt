/*
 * Shows account terms as a tappable list. It reads an AccountTerm list from the arguments and
 * turns each term into display rows: a text term gives one row with no link, and a links term
 * gives one row per link that has text. A link-less row at the very top is moved into the page
 * subheader, and the remaining rows go to TermsAdapter in a vertical list. Tapping a row opens its
 * link in the browser.
 */
package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountTerm
import app.account.ContentType
import app.adapters.TermsAdapter
import app.adapters.TermsAdapter.ProductDisclosureStatementRow
import app.binding.QaoProductDisclosureStatementBinding
import app.util.SystemHelper

class QaoProductDisclosureStatementFragment: Fragment() {

    private lateinit var binding: QaoProductDisclosureStatementBinding


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = QaoProductDisclosureStatementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "BUNDLE_TERMS" key must match the key the caller used when building the arguments.
        val terms: ArrayList<AccountTerm>? = arguments?.getParcelableArrayList("BUNDLE_TERMS")
        if (terms == null) {
            // Without the terms there is nothing to show, so the host activity is closed, and the
            // return keeps the rest of the setup from running.
            activity?.finish()
            return
        }

        var content: MutableList<ProductDisclosureStatementRow> = mutableListOf()
        terms.forEach {
            content.addAll(rowsFor(it))
        }

        // A leading row without a link is shown as the page subheader instead of a list row
        val header = content.firstOrNull()
        // Only the first row is checked. For example, terms [TEXT "Intro", LINKS a, b] give rows
        // [Intro, a, b], so "Intro" becomes the subheader and the list shows [a, b]. A link-less
        // row further down stays in the list.
        if (header != null && header.link == null) {
            binding.qaoProductDisclosureStatementHeader.pageSubheaderText = header.text
            content = content.subList(1, content.size)
        }

        // If the fragment is no longer attached, no adapter is set and the list stays empty.
        val context = context
        if (context != null) {
            binding.qaoProductDisclosureStatementList.adapter = TermsAdapter(content, ::onTermClicked)
            binding.qaoProductDisclosureStatementList.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Content types other than TEXT and LINKS give no rows, so those terms are dropped.
     */
    private fun rowsFor(term: AccountTerm): List<ProductDisclosureStatementRow> = when (term.type) {
        ContentType.TEXT -> textRows(term)
        ContentType.LINKS -> buildLinkRows(term)
        else -> listOf()
    }

    /**
     * Links whose text is null or blank are skipped. The `?: ""` only satisfies the type checker,
     * since the filter has already removed null text.
     */
    private fun buildLinkRows(term: AccountTerm): List<ProductDisclosureStatementRow> =
            term.links
                    .filter { !it.text.isNullOrBlank() }
                    .map { ProductDisclosureStatementRow(it.text ?: "", it.link) }


    /**
     * Null or blank text gives no row. Otherwise the term becomes a single row built from the text
     * alone, which is the kind of row that onViewCreated can promote to the subheader.
     */
    private fun textRows(term: AccountTerm): List<ProductDisclosureStatementRow> {
        if (term.text.isNullOrBlank()) {
            return listOf()
        }
        return listOf(ProductDisclosureStatementRow(term.text))
    }

    private fun onTermClicked(row: ProductDisclosureStatementRow) {
        // A click that arrives after the fragment has detached is ignored.
        val context = context ?: return
        SystemHelper(context).openBrowser(row.link)
    }

    companion object {
        const val MAX_VISIBLE_ROWS = 8
    }

}
