/*
 * Shows the result of a balance transfer. onCreateView inflates the layout and keeps its root,
 * then a caller passes a PaymentDetails to bindTransferDetails. That method looks up each TextView
 * in the root and fills it with formatted values from the payment and its account reference. The
 * two calls must come in that order, since binding reads rootView.
 */
package au.com.brirenix.mobile.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.brirenix.mobile.R;

import payments.PaymentDetails;

import app.util.FormatUtils;

@Deprecated
public class BalanceTransferSuccessFragmentOld extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_balance_transfer_success_old, container, false);
        return rootView;
    }

    /**
     * Needs the view created first, and a payment whose account reference, account and secondary
     * amount are all present, since each is dereferenced without a check.
     */
    public void bindTransferDetails(final PaymentDetails response) {
        TextView label = (TextView) rootView.findViewById(R.id.txtBalanceTransferLabel);
        label.setText(getString(R.string.balance_transfer_success_label));

        TextView fromName = (TextView) rootView.findViewById(R.id.txtFromName);
        fromName.setText(FormatUtils.formatCardNumber(response.getDescription()));

        TextView toName = (TextView) rootView.findViewById(R.id.txtToName);
        toName.setText(response.getAccountRef().getAccount().getAccountNickName());

        TextView toCode = (TextView) rootView.findViewById(R.id.txtToCode);
        toCode.setText(response.getAccountRef().getAccount().getAccountNumber());

        TextView amount = (TextView) rootView.findViewById(R.id.txtAmount);
        amount.setText(FormatUtils.formatMoney(response.getPrimaryAmount()));

        TextView fees = (TextView) rootView.findViewById(R.id.txtFees);
        // The fee goes through its string form and the string-based currency formatter, unlike the
        // primary amount, which is passed to formatMoney directly.
        fees.setText(FormatUtils.formatCurrencyFromString(response.getSecondaryAmount().toString()));

        TextView rate = (TextView) rootView.findViewById(R.id.txtRate);
        rate.setText(getString(R.string.balance_transfer_rate_text,
                FormatUtils.formatRate(response.getAccountRef().getPromoRate())));

        TextView term = (TextView) rootView.findViewById(R.id.txtTerm);
        term.setText(getString(R.string.balance_transfer_term_text,
                String.valueOf(response.getAccountRef().getTermInMonths())));

        TextView when = (TextView) rootView.findViewById(R.id.txtWhen);
        // The date is shown as two-digit day, two-digit month and four-digit year, and the date
        // and its time-zone note are made visible only once bound.
        when.setText(FormatUtils.formatDate(response.getDate(), "dd/MM/yyyy"));
        when.setVisibility(View.VISIBLE);

        TextView whenTimeZone = (TextView) rootView.findViewById(R.id.txtWhenTimeZone);
        whenTimeZone.setText(getString(R.string.balance_transfer_success_when_timezone));
        whenTimeZone.setVisibility(View.VISIBLE);
    }
}
