/*
 * Fills the disclaimer and related-documents block once, in the constructor, from a
 * CreditCardSchedule and hands the continue button's clicks to the caller's listener. The
 * related-documents description and its first sub-item are both shown as links. Each uses the same
 * check: text containing markup is rendered as HTML, and plain text is wrapped in an empty-href
 * anchor so it is styled like a link. Tapping the description opens the section's value, and
 * tapping the sub-item opens the second element of sub-item 0, both through SystemHelper.
 */
package app.terms;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;

import app.response.CreditCardSchedule;
import app.util.SystemHelper;

public class TermsDisclaimerViewHolder extends RecyclerView.ViewHolder{

    public TermsDisclaimerViewHolder(View itemView, CreditCardSchedule tc, SystemHelper systemHelper,
                              View.OnClickListener onClickListener) {
        super(itemView);
        TextView disclaimerText = (TextView) itemView.findViewById(R.id.termsDisclaimerText);
        TextView minimumCreditLimit = (TextView) itemView.findViewById(R.id.termsMinimumCreditLimit);
        TextView withdrawalLimit = (TextView) itemView.findViewById(R.id.termsWithdrawalLimit);

        TextView relatedDocumentsTitle = (TextView) itemView.findViewById(R.id.termsRelatedDocumentsTitle);
        TextView relatedDocumentsDescriptionView = (TextView) itemView.findViewById(R.id.termsRelatedDocumentsDescription);
        TextView relatedDocumentsSubItemView = (TextView) itemView.findViewById(R.id.termsRelatedDocumentsSubItem);
        TextView relatedDocumentsFooterText = (TextView) itemView.findViewById(R.id.termsRelatedDocumentsFooter);

        Button btnContinue = (Button) itemView.findViewById(R.id.btnContinue);

        disclaimerText.setText(tc.getDisclaimerText());
        minimumCreditLimit.setText(tc.getMinimumCreditLimit());
        withdrawalLimit.setText(tc.getWithdrawalLimit());
        relatedDocumentsTitle.setText(tc.getRelatedDocuments().getTitle());

        // Plain text comes back unchanged from fromHtml, so equality means "no markup". For
        // example, "Product guide" is wrapped in an anchor, while "<a href='x'>Guide</a>" is
        // rendered as it is.
        if (!tc.getRelatedDocuments().getDescription().equals(
                Html.fromHtml(tc.getRelatedDocuments().getDescription()).toString())) {
            relatedDocumentsDescriptionView.setText(Html.fromHtml(tc.getRelatedDocuments().getDescription()));
        } else {
            relatedDocumentsDescriptionView.setText(Html.fromHtml("<a href=''>" + tc.getRelatedDocuments().getDescription() + "</a>"));
        }

        // The listener is attached to the whole text view, so a tap anywhere on it opens the
        // related-documents value URL.
        relatedDocumentsDescriptionView.setOnClickListener(view -> TermsDisclaimerViewHolder.openDisclaimerLink(systemHelper, tc, view));
        relatedDocumentsDescriptionView.setLinkTextColor(itemView.getResources().getColor(R.color.campfire_default_text_link));

        // Only sub-item 0 is displayed, and the view is made visible only here. With no sub-items
        // it keeps whatever visibility the layout gives it.
        if (tc.getRelatedDocuments().hasSubItems()) {
            if (!tc.getRelatedDocuments().getSubItem(0).first.equals
                    (Html.fromHtml(tc.getRelatedDocuments().getSubItem(0).first).toString())) {
                relatedDocumentsSubItemView.setText(Html.fromHtml(tc.getRelatedDocuments().getSubItem(0).first));
            } else {
                relatedDocumentsSubItemView.setText(Html.fromHtml("<a href=''>" +
                        tc.getRelatedDocuments().getSubItem(0).first + "</a>"));
            }

            relatedDocumentsSubItemView.setOnClickListener(view -> TermsDisclaimerViewHolder.openSubItemLink(systemHelper, tc, view));
            relatedDocumentsSubItemView.setLinkTextColor(itemView.getResources().getColor(R.color.campfire_default_text_link));
            relatedDocumentsSubItemView.setVisibility(View.VISIBLE);
        }

        // The footer comes from the schedule itself, not from the related-documents section.
        relatedDocumentsFooterText.setText(tc.getFooterText());
        btnContinue.setOnClickListener(onClickListener);
    }

    private static void openDisclaimerLink(SystemHelper helper, CreditCardSchedule tc, View view) {
        helper.openUrl(tc.getRelatedDocuments().getValue());
    }

    /**
     * Opens the URL held in the second element of the first related-documents sub-item.
     */
    private static void openSubItemLink(SystemHelper helper, CreditCardSchedule tc, View view) {
        helper.openUrl(tc.getRelatedDocuments().getSubItem(0).second);
    }
}
