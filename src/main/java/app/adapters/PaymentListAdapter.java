/*
 * ArrayAdapter for payment rows in a ListView, with an optional multi-select mode. getView reuses
 * rows through a holder stored in the view tag. It shows a date header only on the first row of
 * each process date. In selection mode it shows a checkbox whose state lives in checkedStates,
 * keyed by position. Checking is limited to items that allow multiple approval and capped by
 * maxSelectable. Row taps go to rowClickListener, and checkbox taps also notify checkClickListener
 * when one is set.
 */
package app.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import au.com.brirenix.mobile.R;

import java.util.List;
import java.util.Objects;

import payments.PaymentItem;

import app.util.SpeechFormatter;
import app.util.FormatUtils;

public class PaymentListAdapter extends ArrayAdapter<PaymentItem> {

    /**
     * Same list passed to super; getView reads rows from it directly.
     */
    private List<PaymentItem> items;
    /**
     * Position to checked flag; getView adds a false entry the first time it shows a row in
     * selection mode.
     */
    private SparseBooleanArray checkedStates;

    private boolean selectionMode = false;
    private boolean statusVisible = false;

    /**
     * Defaults to 0, so no box can be newly checked until setMaxSelectable raises it.
     */
    private int maxSelectable = 0;

    private View.OnClickListener checkClickListener;

    private ItemClickListener<PaymentItem> rowClickListener;

    public PaymentListAdapter(Context context, int resourceId, List<PaymentItem> items) {
        super(context, resourceId, items);

        this.items = items;
        checkedStates = new SparseBooleanArray();
    }

    /**
     * Counts only true entries, because the array also holds the false entries that getView seeds.
     */
    public int getSelectedCount() {
        int count = 0;

        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.valueAt(i)) {
                count++;
            }
        }

        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PaymentViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new PaymentViewHolder();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.payments_cell, null);

            viewHolder.selector = view.findViewById(R.id.paymentListItemSelector);
            viewHolder.headerView = view.findViewById(R.id.paymentHeader);
            viewHolder.typeView = view.findViewById(R.id.paymentType);
            viewHolder.accountNameView = view.findViewById(R.id.paymentAccountName);
            viewHolder.amountView = view.findViewById(R.id.paymentAmount);
            viewHolder.statusView = view.findViewById(R.id.paymentStatus);
            viewHolder.accountNumberView = view.findViewById(R.id.paymentAccountNumber);
            viewHolder.descriptionView = view.findViewById(R.id.paymentDescription);

            view.setTag(viewHolder);
        }
        else {
            view = convertView;
            viewHolder = (PaymentViewHolder) convertView.getTag();
        }

        final PaymentItem item = items.get(position);
        if (item != null) {
            View detail = view.findViewById(R.id.paymentListItemDetails);
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.default_padding);
            // Selection mode drops the left padding; the other three sides always get the default
            // padding.
            detail.setPadding(selectionMode ? 0 : padding, padding, padding, padding);

            if (rowClickListener != null) {
                detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rowClickListener.onItemChosen(position, item);
                    }
                });
            }

            viewHolder.statusView.setVisibility(statusVisible ? View.VISIBLE : View.GONE);

            if (selectionMode) {
                // Seeds a false entry so the get calls below and in the click handler have a
                // stored value.
                if (checkedStates.indexOfKey(position) < 0) {
                    checkedStates.put(position, false);
                }

                // INVISIBLE keeps the checkbox's layout space on rows that cannot be selected.
                viewHolder.selector.setVisibility(item.getCanMultipleApprove() ? View.VISIBLE : View.INVISIBLE);
                viewHolder.selector.setChecked(checkedStates.get(position));
                viewHolder.selector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = !checkedStates.get(position);
                        // Unchecking is always allowed for eligible items, and checking needs room
                        // under the cap. Example: with a cap of 3 and 3 already checked, a fourth
                        // tap leaves the state unchanged.
                        if (item.getCanMultipleApprove() && (!checked || getSelectedCount() < maxSelectable)) {
                            checkedStates.put(position, checked);
                        }

                        // Redraws even when the state did not change, which resets the box to the
                        // stored value after a refused tap.
                        notifyDataSetChanged();

                        if (checkClickListener != null)
                            checkClickListener.onClick(v);
                    }
                });
            } else {
                viewHolder.selector.setVisibility(View.GONE);
            }

            viewHolder.typeView.setText(item.getPaymentType().getDisplayName());
            viewHolder.amountView.setText(FormatUtils.formatMoney(item.getAmount()));
            viewHolder.amountView.setContentDescription(SpeechFormatter.formatAmount(item.getAmount()));

            viewHolder.accountNumberView.setText(item.getBsbAccountLabel());
            viewHolder.statusView.setText(item.getStatus());
            viewHolder.descriptionView.setText(item.getSourceNarrative());
            viewHolder.headerView.setText(headerKeyOf(item));

            // The header shows on row 0 or when this row's date key differs from the row above, so
            // adjacent rows with the same date share one header.
            if ((position == 0) || !Objects.equals(headerKeyOf(items.get(position)),
                    headerKeyOf(items.get(position - 1)))) {

                view.findViewById(R.id.paymentHeader).setVisibility(View.VISIBLE);
            }
            else {
                view.findViewById(R.id.paymentHeader).setVisibility(View.GONE);
            }

            if(item.getSourceAccountName()!=null){
                viewHolder.accountNameView.setText( item.getSourceAccountName().toUpperCase());
            } else {
                // Clears text left by a recycled row when the name is null.
                viewHolder.accountNameView.setText("");
            }

        }
        return view;
    }

    /**
     * Header key is the trimmed long date of the process date; equal keys on adjacent rows merge
     * under one header.
     */
    private String headerKeyOf(PaymentItem item) {
        return FormatUtils.formatLongDate(item.getProcessDate()).trim();
    }

    public void setMaxSelectable(int max) {
        this.maxSelectable = max;
    }

    public void setRowClickListener(final ItemClickListener<PaymentItem> listener) {
        this.rowClickListener = listener;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already shown keep their old layout until the
     * list redraws.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    private class PaymentViewHolder {
        CheckBox selector;
        TextView typeView;
        TextView headerView;
        TextView statusView;
        TextView amountView;
        TextView accountNameView;
        TextView accountNumberView;
        TextView descriptionView;
    }
}
