/*
 * Holds the views of one fee row, looked up once in the constructor. bind fills those views from a
 * FeeItem, so the same holder can be rebound to a different item when the list recycles it.
 */
package app.terms;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;

public class FeeViewHolder extends RecyclerView.ViewHolder{

    private TextView headerView;
    private TextView titleView;
    private TextView valueView;
    private TextView descriptionView;
    private LinearLayout subItemsLayout;

    private LayoutInflater inflater;

    /**
     * The inflater is created once from the row's context and reused for every sub-item row that
     * bind adds.
     */
    public FeeViewHolder(View itemView) {
        super(itemView);

        this.headerView = (TextView) itemView.findViewById(R.id.feeSectionHeader);
        this.titleView = (TextView) itemView.findViewById(R.id.feeTitle);
        this.valueView = (TextView) itemView.findViewById(R.id.feeValue);
        this.descriptionView = (TextView) itemView.findViewById(R.id.feeDescription);
        this.subItemsLayout = (LinearLayout) itemView.findViewById(R.id.feeSubItems);
        this.inflater = LayoutInflater.from(itemView.getContext());
    }

    public void bind(FeeItem item) {

        // A null header hides the view with GONE, so it takes no space, and clears its text. A
        // non-null header shows it again, which undoes a hide left over from an earlier bind.
        if(item.getHeader() != null) {
            headerView.setText(item.getHeader());
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setText("");
            headerView.setVisibility(View.GONE);
        }
        titleView.setText(item.getTitle());
        valueView.setText(item.getValue());
        descriptionView.setText(item.getDescription());
        // Clearing first is needed because the holder is reused; without it, sub-item rows from
        // the previously bound item would pile up under the new ones.
        subItemsLayout.removeAllViews();
        if (item.hasSubItems()) {
            for (Pair<String, String> subItem : item.getSubItems()) {
                // Each sub-item row shows the pair's first element as the description and its
                // second as the value.
                View subItemView = inflater.inflate(R.layout.digital_activation_terms_conditions_fee_sub_item, null);

                TextView subDescriptionView = (TextView) subItemView.findViewById(R.id.feeSubItemDescription);
                TextView subValueView = (TextView) subItemView.findViewById(R.id.feeSubItemValue);

                subDescriptionView.setText(subItem.first);
                subValueView.setText(subItem.second);

                subItemsLayout.addView(subItemView);
           }
        }

    }
}
