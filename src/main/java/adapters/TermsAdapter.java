/*
 * Fills a RecyclerView from one credit card schedule: position 0 is the details row, the last
 * position is the disclaimer and every position between is a fee. getItemCount treats
 * getFeeRowCount as the whole row total, details and disclaimer included. After setSchedule, the
 * caller must call notifyDataChanged before the list shows the new schedule.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;

import app.response.CreditCardSchedule;
import app.terms.FeeViewHolder;
import app.terms.TermsDetailsViewHolder;
import app.terms.TermsDisclaimerViewHolder;
import app.util.SystemHelper;

/**
 * The rows of a credit card schedule: its details first, then one row per fee, then the
 * disclaimer with the button that continues. Without a schedule there are no rows.
 */
public class TermsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DETAILS = 0;
    private static final int FEE = 1;
    private static final int DISCLAIMER = 2;

    private CreditCardSchedule schedule;
    private final SystemHelper systemHelper;
    private final View.OnClickListener onContinue;

    public TermsAdapter(CreditCardSchedule schedule, SystemHelper systemHelper, View.OnClickListener onContinue) {
        this.schedule = schedule;
        this.systemHelper = systemHelper;
        this.onContinue = onContinue;
    }

    public void setSchedule(CreditCardSchedule schedule) {
        this.schedule = schedule;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With getFeeRowCount 5, position 0 is details, positions 1 to 3 show fees 0 to 2, and
        // position 4 is the disclaimer.
        return schedule == null || !schedule.isValid() ? 0 : schedule.getFeeRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return DETAILS;
        }
        // Position 0 is checked first, so with a count of 1 the only row is details and no
        // disclaimer appears.
        return position == getItemCount() - 1 ? DISCLAIMER : FEE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case DETAILS:
                // The details and disclaimer holders take the schedule when they are made;
                // onBindViewHolder does not fill them.
                return new TermsDetailsViewHolder(
                        inflater.inflate(R.layout.digital_activation_terms_conditions_details, parent, false),
                        schedule, systemHelper);
            case DISCLAIMER:
                return new TermsDisclaimerViewHolder(
                        inflater.inflate(R.layout.digital_activation_terms_conditions_disclaimer, parent, false),
                        schedule, systemHelper, onContinue);
            default:
                // Fee rows are inflated empty and get their fee only in onBindViewHolder.
                return new FeeViewHolder(inflater.inflate(R.layout.digital_activation_terms_conditions_fee, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The details and disclaimer rows are filled when they are made; a fee row shows fee
        // position - 1.
        if (holder instanceof FeeViewHolder) {
            ((FeeViewHolder) holder).bind(schedule.getFeeAt(position - 1));
        }
    }
}
