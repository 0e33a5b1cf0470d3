/*
 * RecyclerView adapter that shows a header, one row per ServiceabilityQuestion, and a footer with
 * a continue button. Adapter positions are offset by one from items: position 0 is the header,
 * positions 1 to n map to items[position - 1], and n + 1 is the footer. Each question row writes
 * answers back into its item. For spinner choices, the spinner's tag carries the item index to
 * onItemSelected. For typed text, the holder's own AnswerTextWatcher carries it. The footer button
 * opens the credit limit confirmation screen.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.ConfirmCreditLimitActivity;

import accounts.ServiceabilityQuestion;

import java.util.ArrayList;
import java.util.Collection;

public class ServiceabilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements android.widget.AdapterView.OnItemSelectedListener,
        View.OnClickListener {


    private static final String TAG = ServiceabilityAdapter.class.getCanonicalName();

    private Context context;
    private ArrayList<ServiceabilityQuestion> items = new ArrayList<>();

    public ServiceabilityAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder ( RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ServiceabilityAdapter.QuestionHolder questionHolder = (QuestionHolder) holder;
            // Tag and watcher index are set before bind, because bind's setText fires the watcher,
            // which writes into the item at the watcher's index.
            questionHolder.answerSpinner.setTag(position - 1);
            questionHolder.answerWatcher.setPosition(position - 1);
            ServiceabilityQuestion item = items.get(position - 1);
            questionHolder.bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_serviceability_footer, parent, false);
            return new ServiceabilityAdapter.FooterHolder(v, this);
        } else if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_serviceabililty_header, parent, false);
            return new HeaderHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_serviceability_question, parent, false);
            // Each question holder gets its own watcher, while this adapter serves as the spinner
            // listener for every row.
            return new QuestionHolder(v, new AnswerTextWatcher(), this);
        }
    }




    /**
     * Appends with no duplicate check and redraws the whole list.
     */
    public void addItems(Collection newItems){
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index comes from the tag set in onBindViewHolder, already shifted past the header.
        int index = (int) parent.getTag();

        items.get(index).setSelection(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer, so an empty list still shows both.
        return items.size() + 2;
    }


    // View types: 0 header, 1 question row, 2 footer
    @Override
    public int getItemViewType(int position) {
        // The footer check comes first; with no items the footer is at position 1 and the header
        // at 0.
        if (position == items.size() + 1){
            return 2;
        }
        if (position == 0){
            return 0;
        }
        return 1;
    }

    @Override
    public void onClick(View v) {
        // Any click on the footer's continue button starts the confirmation screen.
        context.startActivity(new Intent(context, ConfirmCreditLimitActivity.class));
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        public Button continueButton;

        public FooterHolder(View v, View.OnClickListener onClickListener){
            super(v);
            continueButton = v.findViewById(R.id.btnContinue);
            continueButton.setOnClickListener(onClickListener);
        }

    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View v){
            super(v);
            v.findViewById(R.id.expenses_share_textview);
        }

    }

    static class QuestionHolder extends RecyclerView.ViewHolder {

        public EditText answerField;
        public Spinner answerSpinner;
        public TextView headingView;
        public TextView subheadingView;
        public AnswerTextWatcher answerWatcher;

        public QuestionHolder(View v, AnswerTextWatcher watcher, AdapterView.OnItemSelectedListener listener){
            super(v);
            answerField = v.findViewById(au.com.brirenix.mobile.R.id.serviceability_row_edittext);
            answerSpinner  = v.findViewById(au.com.brirenix.mobile.R.id.serviceability_row_spinner);
            headingView = v.findViewById(au.com.brirenix.mobile.R.id.serviceability_row_heading);
            subheadingView = v.findViewById(au.com.brirenix.mobile.R.id.serviceability_row_subheading);
            answerWatcher = watcher;
            // Set the watcher
            answerField.addTextChangedListener(answerWatcher);
            answerSpinner.setOnItemSelectedListener(listener);
        }


        /**
         * Fills one question row from its item. The subheading is hidden when null. The spinner
         * gets a fresh adapter from the income frequency array on every bind. A selection of -1
         * leaves the spinner at the new adapter's default.
         */
        public void bind(ServiceabilityQuestion item){

            headingView.setText(item.getHeading());

            if (item.getSubheading() == null){
                subheadingView.setVisibility(View.GONE);
            } else {
                subheadingView.setVisibility(View.VISIBLE);
                subheadingView.setText(item.getSubheading());
            }

            // setup spinners
            android.widget.ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(answerSpinner.getContext(),
                    au.com.brirenix.mobile.R.array.manage_limit_income_frequency, au.com.brirenix.mobile.R.layout.spinner_row_manage_limit);
            answerSpinner.setAdapter(adapter);
            if (item.getSelection() != -1){
                answerSpinner.setSelection(item.getSelection());
            }

            // Triggers the attached watcher, which writes this same answer back into the item.
            answerField.setText(item.getAnswer());
        }
    }

    // TextWatcher that stores the typed answer for the bound row
    private class AnswerTextWatcher implements TextWatcher{

        /**
         * Index into items, moved by onBindViewHolder whenever the holder is rebound.
         */
        private int position;

        public AnswerTextWatcher(){
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the whole current text after every edit, so the item always holds the latest
            // answer.
            items.get(position).setAnswer(s.toString());
        }
    }


}
