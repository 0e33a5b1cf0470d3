/*
 * Builds the credit card schedule section once, in the constructor, from a CreditCardSchedule: it
 * looks up every view and copies titles, descriptions, values and footers from the schedule's
 * FeeItem sections. Three sub-item containers are filled. Contract links become a numbered list of
 * tappable entries that open URLs through SystemHelper. Annual percentage rates and minimum
 * repayments become bullet lists. There is no bind method, so the content is fixed for the
 * lifetime of the holder, and the containers are only ever appended to.
 */
package app.terms;

import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;

import app.response.CreditCardSchedule;
import app.util.SystemHelper;

public class TermsDetailsViewHolder extends RecyclerView.ViewHolder{
    public TermsDetailsViewHolder(View itemView, CreditCardSchedule schedule, SystemHelper systemHelper) {
        super(itemView);
        TextView contractLinksDescription = (TextView) itemView.findViewById(R.id.termsContractLinksDescription);
        LinearLayout contractLinksSubItems = (LinearLayout) itemView.findViewById(R.id.termsContractLinksSubItems);
        TextView contractLinksFooter = (TextView) itemView.findViewById(R.id.termsContractLinksFooter);

        TextView creditCardScheduleTitle = (TextView) itemView.findViewById(R.id.termsCreditCardScheduleTitle);
        TextView creditCardScheduleDetails = (TextView) itemView.findViewById(R.id.termsCreditCardScheduleDetails);

        TextView creditLimitTitle = (TextView) itemView.findViewById(R.id.termsCreditLimitTitle);
        TextView creditLimitValue = (TextView) itemView.findViewById(R.id.termsCreditLimitValue);

        TextView annualPercentageRatesTitle = (TextView) itemView.findViewById(R.id.termsAnnualPercentageRatesTitle);
        TextView annualPercentageRatesDescription = (TextView) itemView.findViewById(R.id.termsAnnualPercentageRatesDescription);
        LinearLayout annualPercentageRatesSubItems = (LinearLayout) itemView.findViewById(R.id.termsAnnualPercentageRatesSubItems);
        TextView annualPercentageRatesFooter = (TextView) itemView.findViewById(R.id.termsAnnualPercentageRatesFooter);

        TextView interestFreePeriodTitle = (TextView) itemView.findViewById(R.id.termsInterestFreePeriodTitle);
        TextView interestFreePeriodValue = (TextView) itemView.findViewById(R.id.termsInterestFreePeriodValue);

        TextView minimumRepaymentTitle = (TextView) itemView.findViewById(R.id.termsMinimumRepaymentsTitle);
        TextView minimumRepaymentDescription = (TextView) itemView.findViewById(R.id.termsMinimumRepaymentsDescription);
        LinearLayout minimumRepaymentSubItems = (LinearLayout) itemView.findViewById(R.id.termsMinimumRepaymentsSubItems);
        TextView minimumRepaymentFooter = (TextView) itemView.findViewById(R.id.termsMinimumRepaymentsFooter);

        TextView creditFeesAndCharges = (TextView) itemView.findViewById(R.id.termsCreditFeesAndChargesTitle);

        // Contract links supply the description, the numbered link rows and the footer, in that
        // order inside their block.
        contractLinksDescription.setText(schedule.getContractLinks().getDescription());
        addNumberedList(schedule.getContractLinks(), contractLinksSubItems, itemView, systemHelper);
        contractLinksFooter.setText(schedule.getContractLinks().getFooterText());

        creditCardScheduleTitle.setText(schedule.getScheduleTitle());
        creditCardScheduleDetails.setText(schedule.getScheduleDetails());

        creditLimitTitle.setText(schedule.getCreditLimit().getTitle());
        creditLimitValue.setText(schedule.getCreditLimit().getValue());

        annualPercentageRatesTitle.setText(schedule.getAnnualPercentageRates().getTitle());
        annualPercentageRatesDescription.setText(schedule.getAnnualPercentageRates().getDescription());
        // Bullet rows for the rate and repayment sections show only the second element of each
        // pair.
        addBulletList(schedule.getAnnualPercentageRates(), annualPercentageRatesSubItems, itemView);
        annualPercentageRatesFooter.setText(schedule.getAnnualPercentageRates().getFooterText());

        interestFreePeriodTitle.setText(schedule.getInterestFreePeriod().getTitle());
        interestFreePeriodValue.setText(schedule.getInterestFreePeriod().getValue());

        minimumRepaymentTitle.setText(schedule.getMinimumRepayments().getTitle());
        minimumRepaymentDescription.setText(schedule.getMinimumRepayments().getDescription());
        addBulletList(schedule.getMinimumRepayments(), minimumRepaymentSubItems, itemView);
        minimumRepaymentFooter.setText(schedule.getMinimumRepayments().getFooterText());

        creditFeesAndCharges.setText(schedule.getFeesTitle());

    }

    /**
     * Adds one row per sub-item, with a bullet string from resources as the marker and the pair's
     * second element as the text; the first element is not shown. Each row is inflated without a
     * parent and then appended to the container.
     */
    private void addBulletList(FeeItem feeItem, LinearLayout container, View itemView) {
        if (feeItem.hasSubItems()) {
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            for (int i = 0; i < feeItem.getSubItemCount(); i++) {
                Pair<String, String> item = feeItem.getSubItem(i);

                View listItemView = inflater.inflate(R.layout.digital_activation_terms_conditions_list_item, null);

                TextView listPoint = (TextView) listItemView.findViewById(R.id.termsListPoint);
                TextView listText = (TextView) listItemView.findViewById(R.id.termsListText);

                listPoint.setText(itemView.getContext().getString(R.string.generic_bullet));
                listText.setText(item.second);

                container.addView(listItemView);
            }
        }
    }

    /**
     * Numbers rows from 1, so the markers read "1.", "2.", and so on. A pair whose second element
     * is non-null is treated as a link: its first element is the label and its second the URL. A
     * null second element gives a plain text row with no click handler.
     */
    private void addNumberedList(FeeItem feeItem, LinearLayout container, View itemView, SystemHelper systemHelper) {
        if (feeItem.hasSubItems()) {
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            for (int i = 0; i < feeItem.getSubItemCount(); i++) {
                Pair<String, String> item = feeItem.getSubItem(i);

                View listItemView = inflater.inflate(R.layout.digital_activation_terms_conditions_list_item, null);

                TextView listPoint = (TextView) listItemView.findViewById(R.id.termsListPoint);
                TextView listText = (TextView) listItemView.findViewById(R.id.termsListText);

                listPoint.setText(String.format("%d.", i + 1));

                if (item.second != null) {
                    // Checks whether the label holds markup. If its plain text after fromHtml
                    // differs from the raw string, as "<b>Terms</b>" becomes "Terms", the label is
                    // rendered as HTML. Otherwise, as with "Terms", it is wrapped in an empty-href
                    // anchor so it is styled like a link.
                    if (!item.first.equals(Html.fromHtml(item.first).toString())) {
                        listText.setText(Html.fromHtml(item.first));
                    } else {
                        listText.setText(Html.fromHtml("<a href=''>" + item.first + "</a>"));
                    }
                    // The click handler, not the anchor's href, opens the page. The lambda
                    // captures this iteration's pair, so each row opens its own URL.
                    listText.setOnClickListener(view -> TermsDetailsViewHolder.openPairLink(systemHelper, item, view));
                    listText.setLinkTextColor(itemView.getResources().getColor(R.color.campfire_default_text_link));
                }
                else {
                    listText.setText(item.first);
                }

                container.addView(listItemView);
            }
        }
    }

    /**
     * Opens the pair's second element, the URL, through SystemHelper.
     */
    private static void openPairLink(SystemHelper helper, Pair<String, String> item, View view) {
        helper.openUrl(item.second);
    }
}
