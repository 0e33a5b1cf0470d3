/*
 * ArrayAdapter of transactions with text filtering. items is the visible list, the same one given
 * to super. allItems is an unfiltered copy that add and addItems keep in step. getFilter rebuilds
 * items from allItems, either whole or through TransactionFilter, and reports empty or non-empty
 * results to EmptyStateListener. getView shows a date label only where the date changes from the
 * previous row, and makes rows clickable only for transactions with additional detail.
 */
package app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brirenix.mobile.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.ext.TextViewExtensionsKt;
import app.util.AppLogger;
import app.util.FormatUtils;
import app.util.SpeechFormatter;
import app.util.TransactionFilter;

import list.TransactionListener;

import payments.TransactionDetail;

public class TransactionListAdapter extends ArrayAdapter<TransactionDetail> {
    private EmptyStateListener emptyListener;
    private TransactionListener rowSource;
    private List<TransactionDetail> items;
    /**
     * Copy taken at construction and grown by add and addItems; access is synchronized because
     * performFiltering reads it on the filter's worker thread.
     */
    private List<TransactionDetail> allItems;
    /**
     * True labels rows by timestamp, false by date.
     */
    private boolean useSecondaryLabel;
    private TransactionClickListener itemClickListener;

    public TransactionListAdapter(Context context, int resourceId, List<TransactionDetail> items, boolean useSecondaryLabel) {
        super(context, resourceId, items);

        this.items = items;
        this.allItems = new ArrayList<>(items);
        this.useSecondaryLabel = useSecondaryLabel;
    }

    private String labelFor(TransactionDetail tx) {
        if (useSecondaryLabel) {
            return FormatUtils.formatLongDate(tx.getTimestamp()).trim();
        } else {
            return FormatUtils.formatLongDate(tx.getDate()).trim();
        }
    }

    @Override
    public void add(TransactionDetail object) {
        // super.add updates the shown list; allItems gets the row separately so later filtering
        // still includes it.
        super.add(object);
        synchronized (allItems) {
            this.allItems.add(object);
        }
    }

    public void addItems(List<TransactionDetail> items) {
        super.addAll(items);
        synchronized (allItems) {
            this.allItems.addAll(items);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TransactionViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new TransactionViewHolder();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.transaction_cell, null);

            viewHolder.narrationView = view.findViewById(R.id.txtTransactionNarration);
            viewHolder.amountView = view.findViewById(R.id.txtTransactionAmount);
            viewHolder.labelView = view.findViewById(R.id.listTextView);
            viewHolder.container = view.findViewById(R.id.transactionLayout);
            viewHolder.chevron = view.findViewById(R.id.transactionChevron);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (TransactionViewHolder) convertView.getTag();
        }

        final TransactionDetail item = items.get(position);
        if (item != null) {
            viewHolder.narrationView.setText(item.getNarrative());

            TextViewExtensionsKt.setAmountText(viewHolder.amountView, item.getAmount());
            viewHolder.amountView.setContentDescription(SpeechFormatter.formatAmount(item.getAmount()));

            // only show label when the date changes
            final String label = labelFor(item);
            viewHolder.labelView.setText(label);
            // Example: if rows 0 and 1 share a date and row 2 has a later one, the label shows on
            // rows 0 and 2 only.
            viewHolder.labelView.setVisibility((position == 0 || !labelFor(items.get(position - 1)).equals(label)) ? View.VISIBLE : View.GONE);

            if (item.getHasAdditionalDetail()) {
                viewHolder.chevron.setVisibility(View.VISIBLE);
                TypedValue outValue = new TypedValue();
                // Resolves the theme's selectable background so rows with details give touch
                // feedback.
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                viewHolder.container.setForeground(getContext().getDrawable(outValue.resourceId));
                // The click handler is attached only if a listener was registered when the row was
                // bound.
                if (itemClickListener != null) {
                    viewHolder.container.setOnClickListener(clicked -> onRowClick(item, clicked));
                }
            } else {
                viewHolder.chevron.setVisibility(View.INVISIBLE);
                // Removes the click handler a recycled row may still carry from a transaction that
                // had details.
                viewHolder.container.setOnClickListener(null);
            }
        }

        return view;
    }

    private void onRowClick(TransactionDetail item, View v) {
        itemClickListener.onItemClick(item);
    }

    /**
     * Clears only the shown list, not allItems, and does not notify; a later filter run restores
     * rows from allItems.
     */
    public void clearItems() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence cs) {
                FilterResults result = new FilterResults();
                List<TransactionDetail> source;
                synchronized (allItems) {
                    source = new ArrayList<TransactionDetail>(allItems);
                }

                // A null or empty query returns every stored transaction.
                if (cs == null || cs.length() == 0) {
                    result.values = source;
                    result.count = source.size();

                    return result;
                } else {
                    List<TransactionDetail> filtered = TransactionFilter.filterTransactions(source, cs);
                    result.values = new ArrayList<TransactionDetail>(filtered);
                    result.count = filtered.size();

                    return result;
                }
            }

            @Override
            protected void publishResults(CharSequence cs, FilterResults filteredResult) {
                // The list is refilled in place because super holds the same list object.
                items.clear();
                items.addAll((List) filteredResult.values);
                if (emptyListener != null) {
                    if (filteredResult.count == 0) {
                        emptyListener.onEmpty();
                    } else {
                        emptyListener.onHasResults();
                    }
                }

                AppLogger.logInfo("TransactionListAdapter", "Filtered results have " + items.size() + "/" + allItems.size() + " records");

                notifyDataSetChanged();
            }
        };
    }

    @Override
    public TransactionDetail getItem(int position) {
        return items.get(position);
    }

    /**
     * Only stored and returned here; this adapter does not read it.
     */
    public TransactionListener getRowSource() {
        return rowSource;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void setEmptyListener(final EmptyStateListener emptyListener) {
        this.emptyListener = emptyListener;
    }


    public void setRowSource(TransactionListener rowSource) {
        this.rowSource = rowSource;
    }

    public void setItemClickListener(final TransactionClickListener listener) {
        this.itemClickListener = listener;
    }

    // Callback interface for listeners to respond to filter results - used for view state
    public interface EmptyStateListener {
        void onHasResults();

        void onEmpty();
    }

    /**
     * Receives the transaction behind a tapped row that has additional detail.
     */
    public interface TransactionClickListener {
        void onItemClick(TransactionDetail item);
    }

    private static class TransactionViewHolder {
        TextView narrationView;
        TextView amountView;
        TextView labelView;
        ImageView chevron;
        View container;
    }
}
