/*
 * Holds typed references to every required view of the
 * activity_credit_card_travel_insurance_overseas layout under a CoordinatorLayout root: its text
 * blocks, two MaterialButtons, a CampfireAlert, a CampfireTile, a CampfireTileRow, a ScrollView
 * and several LinearLayout containers. Callers either inflate, which builds the tree and forwards
 * it to bind, or call bind on a tree they already have. bind resolves twenty ids, one after
 * another, in the alphabetical order of the fields. It stops at the first absent one and throws a
 * NullPointerException naming it. All fields are final and set once in the private constructor;
 * nothing is looked up again later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

@SuppressWarnings("ALL")
public final class CreditCardTravelInsuranceOverseasBinding implements ViewBinding {
    /**
     * The only view not found by id: bind casts the view it is given, so the layout root must be a
     * CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Declared as a TextView, and findChildViewById's generic result is cast at the assignment in
     * bind. The view with this id must therefore be a TextView or a subclass; any other type
     * throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final TextView btnCreditCardTravelInsuranceOverseasAssistanceTitle;

    /**
     * This field and the next are MaterialButton fields and follow the same cast rule; a plain
     * Button carrying either id would fail at the assignment in bind.
     */
    @NonNull
    public final MaterialButton btnCreditCardTravelInsuranceOverseasMakeAClaim;

    @NonNull
    public final MaterialButton btnCreditCardTravelInsuranceOverseasToPolicy;

    @NonNull
    public final TextView creditCardTravelInsuranceOverseasAssistanceBody;

    @NonNull
    public final TextView creditCardTravelInsuranceOverseasClaimBody;

    @NonNull
    public final TextView creditCardTravelInsuranceOverseasClaimTitle;

    @NonNull
    public final LinearLayout creditCardTravelInsuranceOverseasContactsListView;

    @NonNull
    public final TextView creditCardTravelInsuranceOverseasEligibility;

    @NonNull
    public final LinearLayout creditCardTravelInsuranceOverseasLayout;

    @NonNull
    public final TextView creditCardTravelInsuranceOverseasPageHeading;

    /**
     * Found by id as a descendant of the CoordinatorLayout root, so the layout must give this
     * ScrollView its id even though it is not the root.
     */
    @NonNull
    public final ScrollView creditCardTravelInsuranceOverseasScroll;

    @NonNull
    public final TextView creditCardTravelInsuranceOverseasThingsYouShouldKnowBody;

    @NonNull
    public final TextView creditCardTravelInsuranceOverseasThingsYouShouldKnowTitle;

    /**
     * CampfireAlert, CampfireTile and CampfireTileRow are project view types; the assignments in
     * bind cast to them, so replacing any of these layout elements with a different view class
     * breaks binding at runtime.
     */
    @NonNull
    public final CampfireAlert insuranceMessageAlert;

    @NonNull
    public final CampfireTile insuranceWarningMessageTile;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final TextView multiplCardsBody;

    @NonNull
    public final TextView multiplCardsTitle;

    @NonNull
    public final LinearLayout notesLayout;

    @NonNull
    public final CampfireTileRow viewInsuranceChangesLink;

    private CreditCardTravelInsuranceOverseasBinding(@NonNull CoordinatorLayout rootView,
            @NonNull TextView btnCreditCardTravelInsuranceOverseasAssistanceTitle,
            @NonNull MaterialButton btnCreditCardTravelInsuranceOverseasMakeAClaim,
            @NonNull MaterialButton btnCreditCardTravelInsuranceOverseasToPolicy,
            @NonNull TextView creditCardTravelInsuranceOverseasAssistanceBody,
            @NonNull TextView creditCardTravelInsuranceOverseasClaimBody,
            @NonNull TextView creditCardTravelInsuranceOverseasClaimTitle,
            @NonNull LinearLayout creditCardTravelInsuranceOverseasContactsListView,
            @NonNull TextView creditCardTravelInsuranceOverseasEligibility,
            @NonNull LinearLayout creditCardTravelInsuranceOverseasLayout,
            @NonNull TextView creditCardTravelInsuranceOverseasPageHeading,
            @NonNull ScrollView creditCardTravelInsuranceOverseasScroll,
            @NonNull TextView creditCardTravelInsuranceOverseasThingsYouShouldKnowBody,
            @NonNull TextView creditCardTravelInsuranceOverseasThingsYouShouldKnowTitle,
            @NonNull CampfireAlert insuranceMessageAlert,
            @NonNull CampfireTile insuranceWarningMessageTile, @NonNull LinearLayout mainLayout,
            @NonNull TextView multiplCardsBody, @NonNull TextView multiplCardsTitle,
            @NonNull LinearLayout notesLayout,
            @NonNull CampfireTileRow viewInsuranceChangesLink) {
        this.rootView = rootView;
        this.btnCreditCardTravelInsuranceOverseasAssistanceTitle = btnCreditCardTravelInsuranceOverseasAssistanceTitle;
        this.btnCreditCardTravelInsuranceOverseasMakeAClaim = btnCreditCardTravelInsuranceOverseasMakeAClaim;
        this.btnCreditCardTravelInsuranceOverseasToPolicy = btnCreditCardTravelInsuranceOverseasToPolicy;
        this.creditCardTravelInsuranceOverseasAssistanceBody = creditCardTravelInsuranceOverseasAssistanceBody;
        this.creditCardTravelInsuranceOverseasClaimBody = creditCardTravelInsuranceOverseasClaimBody;
        this.creditCardTravelInsuranceOverseasClaimTitle = creditCardTravelInsuranceOverseasClaimTitle;
        this.creditCardTravelInsuranceOverseasContactsListView = creditCardTravelInsuranceOverseasContactsListView;
        this.creditCardTravelInsuranceOverseasEligibility = creditCardTravelInsuranceOverseasEligibility;
        this.creditCardTravelInsuranceOverseasLayout = creditCardTravelInsuranceOverseasLayout;
        this.creditCardTravelInsuranceOverseasPageHeading = creditCardTravelInsuranceOverseasPageHeading;
        this.creditCardTravelInsuranceOverseasScroll = creditCardTravelInsuranceOverseasScroll;
        this.creditCardTravelInsuranceOverseasThingsYouShouldKnowBody = creditCardTravelInsuranceOverseasThingsYouShouldKnowBody;
        this.creditCardTravelInsuranceOverseasThingsYouShouldKnowTitle = creditCardTravelInsuranceOverseasThingsYouShouldKnowTitle;
        this.insuranceMessageAlert = insuranceMessageAlert;
        this.insuranceWarningMessageTile = insuranceWarningMessageTile;
        this.mainLayout = mainLayout;
        this.multiplCardsBody = multiplCardsBody;
        this.multiplCardsTitle = multiplCardsTitle;
        this.notesLayout = notesLayout;
        this.viewInsuranceChangesLink = viewInsuranceChangesLink;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container, and nothing is attached.
     */
    @NonNull
    public static CreditCardTravelInsuranceOverseasBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreditCardTravelInsuranceOverseasBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout's own root instead of parent; attaching is done by
        // hand below, and parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_credit_card_travel_insurance_overseas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // For a freshly inflated tree, bind throws only if the layout file lacks one of the twenty
        // ids or gives one of them a different view type.
        return bind(root);
    }

    /**
     * rootView must be the layout's root: passing a descendant either misses a lookup or fails the
     * CoordinatorLayout cast at the end.
     */
    @NonNull
    public static CreditCardTravelInsuranceOverseasBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.btnCreditCardTravelInsuranceOverseasAssistanceTitle;
            // findChildViewById searches only the descendants of rootView, so an id on rootView
            // itself would not be matched.
            TextView btnCreditCardTravelInsuranceOverseasAssistanceTitle = ViewBindings.findChildViewById(rootView, id);
            if (btnCreditCardTravelInsuranceOverseasAssistanceTitle == null) {
                break missingId;
            }

            id = R.id.btnCreditCardTravelInsuranceOverseasMakeAClaim;
            MaterialButton btnCreditCardTravelInsuranceOverseasMakeAClaim = ViewBindings.findChildViewById(rootView, id);
            if (btnCreditCardTravelInsuranceOverseasMakeAClaim == null) {
                break missingId;
            }

            id = R.id.btnCreditCardTravelInsuranceOverseasToPolicy;
            MaterialButton btnCreditCardTravelInsuranceOverseasToPolicy = ViewBindings.findChildViewById(rootView, id);
            if (btnCreditCardTravelInsuranceOverseasToPolicy == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasAssistanceBody;
            TextView creditCardTravelInsuranceOverseasAssistanceBody = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasAssistanceBody == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasClaimBody;
            TextView creditCardTravelInsuranceOverseasClaimBody = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasClaimBody == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasClaimTitle;
            TextView creditCardTravelInsuranceOverseasClaimTitle = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasClaimTitle == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasContactsListView;
            LinearLayout creditCardTravelInsuranceOverseasContactsListView = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasContactsListView == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasEligibility;
            TextView creditCardTravelInsuranceOverseasEligibility = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasEligibility == null) {
                break missingId;
            }

            // creditCardTravelInsuranceOverseasLayout is a looked-up descendant like the rest; no
            // field in this binding is aliased to the root.
            id = R.id.creditCardTravelInsuranceOverseasLayout;
            LinearLayout creditCardTravelInsuranceOverseasLayout = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasLayout == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasPageHeading;
            TextView creditCardTravelInsuranceOverseasPageHeading = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasPageHeading == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasScroll;
            ScrollView creditCardTravelInsuranceOverseasScroll = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasScroll == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasThingsYouShouldKnowBody;
            TextView creditCardTravelInsuranceOverseasThingsYouShouldKnowBody = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasThingsYouShouldKnowBody == null) {
                break missingId;
            }

            id = R.id.creditCardTravelInsuranceOverseasThingsYouShouldKnowTitle;
            TextView creditCardTravelInsuranceOverseasThingsYouShouldKnowTitle = ViewBindings.findChildViewById(rootView, id);
            if (creditCardTravelInsuranceOverseasThingsYouShouldKnowTitle == null) {
                break missingId;
            }

            id = R.id.insuranceMessageAlert;
            CampfireAlert insuranceMessageAlert = ViewBindings.findChildViewById(rootView, id);
            if (insuranceMessageAlert == null) {
                break missingId;
            }

            id = R.id.insuranceWarningMessageTile;
            CampfireTile insuranceWarningMessageTile = ViewBindings.findChildViewById(rootView, id);
            if (insuranceWarningMessageTile == null) {
                break missingId;
            }

            // mainLayout is also resolved by id, not taken from rootView, so the layout must carry
            // this id on a LinearLayout.
            id = R.id.mainLayout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.multiplCardsBody;
            TextView multiplCardsBody = ViewBindings.findChildViewById(rootView, id);
            if (multiplCardsBody == null) {
                break missingId;
            }

            id = R.id.multiplCardsTitle;
            TextView multiplCardsTitle = ViewBindings.findChildViewById(rootView, id);
            if (multiplCardsTitle == null) {
                break missingId;
            }

            id = R.id.notesLayout;
            LinearLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
            if (notesLayout == null) {
                break missingId;
            }

            // The last lookup; getting past it means all twenty views were found.
            id = R.id.viewInsuranceChangesLink;
            CampfireTileRow viewInsuranceChangesLink = ViewBindings.findChildViewById(rootView, id);
            if (viewInsuranceChangesLink == null) {
                break missingId;
            }

            // The root is cast only after every lookup has succeeded. A tree with the wrong root
            // type and a missing child therefore reports the missing child, not a
            // ClassCastException.
            return new CreditCardTravelInsuranceOverseasBinding((CoordinatorLayout) rootView,
                    btnCreditCardTravelInsuranceOverseasAssistanceTitle,
                    btnCreditCardTravelInsuranceOverseasMakeAClaim,
                    btnCreditCardTravelInsuranceOverseasToPolicy,
                    creditCardTravelInsuranceOverseasAssistanceBody,
                    creditCardTravelInsuranceOverseasClaimBody,
                    creditCardTravelInsuranceOverseasClaimTitle,
                    creditCardTravelInsuranceOverseasContactsListView,
                    creditCardTravelInsuranceOverseasEligibility,
                    creditCardTravelInsuranceOverseasLayout,
                    creditCardTravelInsuranceOverseasPageHeading,
                    creditCardTravelInsuranceOverseasScroll,
                    creditCardTravelInsuranceOverseasThingsYouShouldKnowBody,
                    creditCardTravelInsuranceOverseasThingsYouShouldKnowTitle,
                    insuranceMessageAlert, insuranceWarningMessageTile, mainLayout,
                    multiplCardsBody, multiplCardsTitle, notesLayout, viewInsuranceChangesLink);
        }
        // For example, if only multiplCardsTitle and notesLayout are missing, the lookups reach
        // multiplCardsTitle first and break there. The message names that id, and notesLayout is
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
