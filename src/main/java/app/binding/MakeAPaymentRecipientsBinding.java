/*
 * Holds typed references to the views of a recipient-selection layout and builds them from either
 * an inflated or an existing view tree. inflate builds the tree from the layout resource and
 * passes the root to bind. bind checks eleven child ids one after another and builds the binding
 * only if every one resolves. On the first missing id it throws a NullPointerException naming that
 * id. The root view is stored twice, as the private rootView returned by getRoot and as the public
 * scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireButtonToggle;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class MakeAPaymentRecipientsBinding implements ViewBinding
{

    /**
     * Same instance as scrollView; both come from casting the view passed to bind.
     */
    private final NestedScrollView rootView;

    /**
     * Bound from id doneEditingRecipientsButton.
     */
    public final MaterialButton doneEditingButton;

    /**
     * Not a looked-up child: bind sets it to the root itself, so any change made through it, such
     * as a scroll, acts on the whole layout.
     */
    public final NestedScrollView scrollView;

    public final CampfireTile linkedAccountsTile;

    public final CampfireTileHeaderRow linkedAccountsTileHeader;

    public final CampfireTileRow makeAPaymentNoRecipientsMessageRow;

    public final CampfireTileRow makeAPaymentNoResultsMessageRow;

    /**
     * Bound from id newPaymentAddANewRecipientBtn, a CampfireTileRow even though the id reads as a
     * button.
     */
    public final CampfireTileRow newPaymentAddANewRecipientRow;

    public final CampfireButtonToggle recipientTabSelector;

    public final CampfireModalHeader recipientsHeader;

    public final CampfireOutlineTextField searchRecipient;

    public final RecyclerView selectLinkedAccountsList;

    public final RecyclerView selectRecipientList;

    /**
     * Three parameters are CampfireTileRow and two are RecyclerView, so swapping arguments of the
     * same type still compiles. The argument order in bind is all that ties each view to its
     * field.
     */
    private MakeAPaymentRecipientsBinding(
        NestedScrollView rootView,
        MaterialButton doneEditingButton,
        NestedScrollView scrollView,
        CampfireTile linkedAccountsTile,
        CampfireTileHeaderRow linkedAccountsTileHeader,
        CampfireTileRow makeAPaymentNoRecipientsMessageRow,
        CampfireTileRow makeAPaymentNoResultsMessageRow,
        CampfireTileRow newPaymentAddANewRecipientRow,
        CampfireButtonToggle recipientTabSelector,
        CampfireModalHeader recipientsHeader,
        CampfireOutlineTextField searchRecipient,
        RecyclerView selectLinkedAccountsList,
        RecyclerView selectRecipientList
    )
    {
        this.rootView = rootView;
        this.doneEditingButton = doneEditingButton;
        this.scrollView = scrollView;
        this.linkedAccountsTile = linkedAccountsTile;
        this.linkedAccountsTileHeader = linkedAccountsTileHeader;
        this.makeAPaymentNoRecipientsMessageRow = makeAPaymentNoRecipientsMessageRow;
        this.makeAPaymentNoResultsMessageRow = makeAPaymentNoResultsMessageRow;
        this.newPaymentAddANewRecipientRow = newPaymentAddANewRecipientRow;
        this.recipientTabSelector = recipientTabSelector;
        this.recipientsHeader = recipientsHeader;
        this.searchRecipient = searchRecipient;
        this.selectLinkedAccountsList = selectLinkedAccountsList;
        this.selectRecipientList = selectRecipientList;
    }

    public static MakeAPaymentRecipientsBinding bind(View rootView)
    {
        // id is reassigned before every lookup. On any early exit it holds the id that was not
        // found, and the message below depends on that.
        int id = R.id.doneEditingRecipientsButton;
        MaterialButton doneEditingRecipientsButton = ViewBindings.findChildViewById(rootView, id);
        if (doneEditingRecipientsButton != null)
        {
            // The cast runs only after the first lookup succeeded, so a root missing
            // doneEditingRecipientsButton fails with the missing-view message, not a
            // ClassCastException. Any other root type throws ClassCastException here.
            NestedScrollView nestedScrollView = (NestedScrollView)rootView;
            id = R.id.linkedAccountsTile;
            CampfireTile linkedAccountsTileView = ViewBindings.findChildViewById(rootView, id);
            if (linkedAccountsTileView != null)
            {
                id = R.id.linkedAccountsTileHeader;
                CampfireTileHeaderRow linkedAccountsTileHeaderView = ViewBindings.findChildViewById(rootView, id);
                if (linkedAccountsTileHeaderView != null)
                {
                    id = R.id.makeAPaymentNoRecipientsMessageRow;
                    CampfireTileRow makeAPaymentNoRecipientsMessageRowView = ViewBindings.findChildViewById(rootView, id);
                    if (makeAPaymentNoRecipientsMessageRowView != null)
                    {
                        id = R.id.makeAPaymentNoResultsMessageRow;
                        CampfireTileRow makeAPaymentNoResultsMessageRowView = ViewBindings.findChildViewById(rootView, id);
                        if (makeAPaymentNoResultsMessageRowView != null)
                        {
                            id = R.id.newPaymentAddANewRecipientBtn;
                            // The result lands in newPaymentAddANewRecipientRow, so a rename in
                            // the layout must change this id while the field keeps its name.
                            CampfireTileRow newPaymentAddANewRecipientBtnView = ViewBindings.findChildViewById(rootView, id);
                            if (newPaymentAddANewRecipientBtnView != null)
                            {
                                id = R.id.recipientTabSelector;
                                CampfireButtonToggle recipientTabSelectorView = ViewBindings.findChildViewById(rootView, id);
                                if (recipientTabSelectorView != null)
                                {
                                    id = R.id.recipientsHeader;
                                    CampfireModalHeader recipientsHeaderView = ViewBindings.findChildViewById(rootView, id);
                                    if (recipientsHeaderView != null)
                                    {
                                        id = R.id.searchRecipient;
                                        CampfireOutlineTextField searchRecipientView = ViewBindings.findChildViewById(rootView, id);
                                        if (searchRecipientView != null)
                                        {
                                            id = R.id.selectLinkedAccountsList;
                                            RecyclerView selectLinkedAccountsListView = ViewBindings.findChildViewById(rootView, id);
                                            if (selectLinkedAccountsListView != null)
                                            {
                                                id = R.id.selectRecipientList;
                                                RecyclerView selectRecipientListView = ViewBindings.findChildViewById(rootView, id);
                                                // This is the last of the eleven checks; reaching
                                                // the constructor means every field below is
                                                // non-null.
                                                if (selectRecipientListView != null)
                                                {
                                                    // The root appears twice, once cast again as
                                                    // rootView and once as the earlier nestedScrollView,
                                                    // which becomes scrollView.
                                                    return new MakeAPaymentRecipientsBinding((NestedScrollView)rootView, doneEditingRecipientsButton,
                                                                                             nestedScrollView, linkedAccountsTileView, linkedAccountsTileHeaderView,
                                                                                             makeAPaymentNoRecipientsMessageRowView,
                                                                                             makeAPaymentNoResultsMessageRowView, newPaymentAddANewRecipientBtnView,
                                                                                             recipientTabSelectorView, recipientsHeaderView, searchRecipientView,
                                                                                             selectLinkedAccountsListView, selectRecipientListView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the name in package:type/entry form, so the message reads, for
        // example, Missing required view with ID: followed by the package name and
        // :id/searchRecipient.
        String missingId = rootView.getResources()
                                   .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * There is no single-argument overload here, so callers wanting no parent pass null and false
     * explicitly.
     */
    public static MakeAPaymentRecipientsBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    )
    {
        // attachToRoot stays false so the inflater returns the inflated root rather than parent,
        // which bind then casts to NestedScrollView.
        View root = inflater.inflate(R.layout.fragment_make_a_payment_recipients, parent, false);
        if (attachToParent)
        {
            // parent must be non-null whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public NestedScrollView getRoot()
    {
        return rootView;
    }

}
