package app.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.applyImageResource
import app.ui.ext.imageProvider
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton
import payments.AccountFenteTixDetail

/**
 * Adapter for E-Statements Settings screen
 */

class EStatementSettingsAdapter(
    private val context: Context,
    private var details: List<AccountFenteTixDetail>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with true while at least one row differs from the choice it had when the adapter was
     * created, and false once every row matches again.
     */
    var selectionListener: ((Boolean) -> Unit)? = null

    // Contains the online/paper selections as they were when the adapter was created
    // If this does not match the details, they have been changed since viewing
    private var selections: MutableList<Boolean> = ArrayList()

    // Check if any row differs from its original selection
    private val hasChanges get() = details.zip(selections).any { it.first.isOptedIn != it.second }

    /**
     * Snapshot taken once, in the same order as details. The zips below pair each detail with its
     * own original choice, and selections is never updated afterwards.
     */
    init {
        details.forEach {
            selections.add(it.isOptedIn)
        }
    }

    /** Handler for updating the adapter when the selected option changes */
    private fun onOptionSelected(
        detail: AccountFenteTixDetail,
        holder: RecyclerView.ViewHolder
    ) {
        // Writes straight into the shared detail object. The original value lives only in
        // selections, and applySelections copies it back.
        detail.isOptedIn = true
        updateRadioStyles(holder.itemView, true)
        selectionListener?.invoke(hasChanges)
    }

    private fun onOptionDeselected(
        detail: AccountFenteTixDetail,
        holder: RecyclerView.ViewHolder
    ) {
        detail.isOptedIn = false
        updateRadioStyles(holder.itemView, false)
        selectionListener?.invoke(hasChanges)
    }

    /**
     * Sets the adapter selections so all statements will be e-statements
     */
    private fun selectAllOnline() {
        details.forEach { it.isOptedIn = true }
        // Rebinding every row resets its radio buttons and styles from the updated details. Each
        // bound option row also calls the selection listener again.
        notifyDataSetChanged()
    }

    /**
     * Updates the font styles for radio buttons based on the selected option
     */
    private fun updateRadioStyles(view: View, isOptedIn: Boolean) {
        val optionOnlineRadio =
            view.findViewById<RadioButton>(R.id.eStatementSettingsRadioOnline)
        val optionPaperRadio = view.findViewById<RadioButton>(R.id.eStatementSettingsRadioPaper)
        when {
            isOptedIn -> {
                optionPaperRadio.typeface = Typeface.DEFAULT
                optionOnlineRadio.typeface = Typeface.DEFAULT_BOLD
            }
            else -> {
                optionOnlineRadio.typeface = Typeface.DEFAULT
                optionPaperRadio.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    // Return the zero based index position of the row type instead of the ordinal
    private fun getRowPosition(type: RowType) = RowType.values().indexOf(type)

    private enum class RowType {
        HEADER, OPTION, FOOTER
    }

    // Keep the last row as the footer
    override fun getItemViewType(position: Int) = getRowPosition(
        when (position) {
            // Row 0 is always the header. With no details, itemCount is 2, so position 1 is the
            // footer and no option rows exist.
            0 -> RowType.HEADER
            itemCount - 1 -> RowType.FOOTER
            else -> RowType.OPTION
        }
    )

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // The view type is an index into RowType.values(), so it maps straight back to the enum.
        val rowType = getItemViewType(position).let { RowType.values()[it] }

        when (rowType) {
            RowType.OPTION -> {
                // Get the selection options from the row view
                val optionOnline = viewHolder.itemView
                    .findViewById<RadioButton>(R.id.eStatementSettingsRadioOnline)
                val optionPaper = viewHolder.itemView
                    .findViewById<RadioButton>(R.id.eStatementSettingsRadioPaper)

                // Disconnect the button listeners before updating the states to avoid them firing
                optionOnline.setOnCheckedChangeListener(null)
                // A recycled view still holds listeners bound to the previous row's detail.
                // Setting isChecked with them attached would write this row's state into that
                // other detail.
                optionPaper.setOnCheckedChangeListener(null)

                // Select options based on the current selections data
                val detailsRow = details[position - 1]
                // Option rows start at position 1, so details are read at position - 1. For
                // example, with 3 details, positions 1 to 3 map to indexes 0 to 2.
                updateRadioStyles(viewHolder.itemView, detailsRow.isOptedIn)
                optionPaper.isChecked = !detailsRow.isOptedIn
                optionOnline.isChecked = detailsRow.isOptedIn

                // Set selection listeners for the adapter to apply the selection
                optionOnline.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // Only the button being checked acts, so the other button in the row
                        // losing its check does not change the detail twice.
                        onOptionSelected(detailsRow, viewHolder)
                    }
                }
                optionPaper.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        onOptionDeselected(detailsRow, viewHolder)
                    }
                }

                // Set the text and image for the account
                viewHolder.itemView.findViewById<TextView>(R.id.txtEStatementSettingsName)
                    ?.text = detailsRow.account?.accountNickName

                viewHolder.itemView.findViewById<TextView>(R.id.txtEStatementSettingsNumber)
                    ?.text = detailsRow.account?.accountNumber

                viewHolder.itemView.findViewById<ImageView>(R.id.imgEStatementSettingsCell)
                    .applyImageResource(imageProvider
                        .getDrawableForCategory(detailsRow.account?.accountCategory))

                // Notify the listener whether any row has changed
                selectionListener?.invoke(hasChanges)
            }
            RowType.HEADER, RowType.FOOTER -> {
                // Nothing to bind
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType, so it is always a valid RowType index.
        val rowType = RowType.values()[viewType]

        return when (rowType) {
            RowType.HEADER -> {
                inflater.inflate(R.layout.cell_estatement_settings_header, parent, false)
                    .also { view ->
                        view.findViewById<MaterialButton>(R.id.btnEStatementSettingsAllOnline)
                            .setOnClickListener(
                                DebouncedClickListener(action = { selectAllOnline()
                                })
                            )
                    }
            }
            RowType.FOOTER -> {
                inflater.inflate(
                    R.layout.cell_fentetix_disclaimer,
                    parent,
                    false
                )
            }
            RowType.OPTION -> {
                inflater.inflate(R.layout.cell_fentetix_settings, parent, false)
            }
        }.let {
            // Every row type uses the same plain holder. Option rows look up their views in
            // onBindViewHolder on each bind.
            RowViewHolder(view = it)
        }
    }

    private class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Returns the list of account summary details that have changed since the adapter was created
     */
    fun getSelectedDetails() =
        details.zip(selections).filter {
            /**
             * Rows whose current choice differs from the snapshot, in adapter order.
             */
            it.first.isOptedIn != it.second }
            .map { it.first }

    /**
     * Applies the stored selections back to the detail objects passed in to the adapter
     */
    fun applySelections() {
        // Discards every change made on screen by restoring the snapshot, because selections is
        // never changed after init.
        details.zip(selections).forEach {
            it.first.isOptedIn = it.second
        }
        notifyDataSetChanged()
    }

    /**
     * One extra row for the header and one for the footer. For example, 3 accounts give 5 rows.
     */
    override fun getItemCount() = details.count() + 2
}
