/*
 * Gives typed access to the children of one inflated layout: a transaction-select button, a list
 * heading, an offer summary list, a page header and an FAQ expand layout, each held in a final
 * field. Either inflate method builds the view tree from the layout resource and passes its root
 * to bind. bind looks up the five children in a fixed order and throws on the first one it cannot
 * find. The object holds only these references, and callers reach the scrolling root through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

public final class EasyInstalmentOfferSummaryBinding implements ViewBinding
{

    /**
     * The same object that bind received, cast to ScrollViewRootView; it is private and reached
     * only through getRoot.
     */
    private final ScrollViewRootView rootView;

    /**
     * Bound from the view with id btnEIAOSelectTransaction; the field name and the layout id
     * differ here.
     */
    public final Button selectTransactionButton;

    public final TextView offerListHeading;

    public final LinearLayout offerSummaryList;

    public final CampfirePageHeader pageHeader;

    public final LinearLayout faqExpandLayout;

    private EasyInstalmentOfferSummaryBinding(
        ScrollViewRootView rootView,
        Button selectTransactionButton,
        TextView offerListHeading,
        LinearLayout offerSummaryList,
        CampfirePageHeader pageHeader,
        LinearLayout faqExpandLayout
    )
    {
        this.rootView = rootView;
        this.selectTransactionButton = selectTransactionButton;
        this.offerListHeading = offerListHeading;
        this.offerSummaryList = offerSummaryList;
        this.pageHeader = pageHeader;
        this.faqExpandLayout = faqExpandLayout;
    }

    public static EasyInstalmentOfferSummaryBinding bind(View rootView)
    {
        // id is overwritten before each lookup, so a failed lookup falls through with id still
        // naming that view. For example, if offerSummaryListView is absent, the message names that
        // id and not btnEIAOSelectTransaction.
        int id = R.id.btnEIAOSelectTransaction;
        Button btnEIAOSelectTransactionView = ViewBindings.findChildViewById(rootView, id);
        if (btnEIAOSelectTransactionView != null)
        {
            id = R.id.offerListHeading;
            TextView offerListHeadingView = ViewBindings.findChildViewById(rootView, id);
            if (offerListHeadingView != null)
            {
                id = R.id.offerSummaryListView;
                LinearLayout offerSummaryListViewView = ViewBindings.findChildViewById(rootView, id);
                if (offerSummaryListViewView != null)
                {
                    id = R.id.offerSummaryPageHeader;
                    CampfirePageHeader offerSummaryPageHeaderView = ViewBindings.findChildViewById(rootView, id);
                    if (offerSummaryPageHeaderView != null)
                    {
                        id = R.id.summaryFaqExpandLayout;
                        LinearLayout summaryFaqExpandLayoutView = ViewBindings.findChildViewById(rootView, id);
                        if (summaryFaqExpandLayoutView != null)
                        {
                            // The cast runs only after all five children were found, and throws
                            // ClassCastException if the root is not a ScrollViewRootView.
                            return new EasyInstalmentOfferSummaryBinding((ScrollViewRootView) rootView, btnEIAOSelectTransactionView,
                                                                             offerListHeadingView, offerSummaryListViewView,
                                                                             offerSummaryPageHeaderView, summaryFaqExpandLayoutView);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources()
                                   .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static EasyInstalmentOfferSummaryBinding inflate(LayoutInflater inflater)
    {
        // With a null parent the root gets no layout params from a container and is attached
        // nowhere, so the caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    public static EasyInstalmentOfferSummaryBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    )
    {
        // Passing parent with attachToRoot false lets the parent supply layout params for the root
        // while attachment waits for the addView below. With true, inflate would return the
        // parent, and bind would then search and cast the parent instead of the inflated root.
        View root = inflater.inflate(R.layout.activity_easy_instalment_always_on_offer_summary, parent, false);
        if (attachToParent)
        {
            // parent must be non-null whenever attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ScrollViewRootView getRoot()
    {
        return rootView;
    }

}
