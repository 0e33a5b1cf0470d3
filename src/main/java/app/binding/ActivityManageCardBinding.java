/*
 * Binds the views of the manage-card layout, whose root is a ScrollViewRootView, to public fields.
 * inflate builds the tree and passes its root to bind. bind looks up eighteen children one after
 * another, each nested inside the previous one's null check, and throws naming the first id it
 * cannot find. Many fields have names that differ from the ids they are looked up by, so the id,
 * not the field name, tells which view a field holds. The root is stored twice, as the private
 * root returned by getRoot and as the public scrollRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireListTile;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class ActivityManageCardBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Returned by getRoot. It is the same object as scrollRoot.
     */
    private final ScrollViewRootView root;

    public final MaterialButton btnFindOutHow;

    public final LinearLayout cardContainer;

    /**
     * Looked up by R.id.card_details_parent_layout.
     */
    public final CampfireTile cardDetailsParentLayout;

    /**
     * Looked up by cardWarningGeneralText. cardWarningGeneralTextTile is a separate view found
     * under its own id.
     */
    public final CampfireTileContentRow cardWarningGeneralText;

    public final CampfireListTile cardWarningGeneralTextTile;

    /**
     * Looked up by manageCardActivateParentLayout.
     */
    public final CampfireTileRow activateCardRow;

    /**
     * Looked up by manageCardAddToGooglePay.
     */
    public final CampfireTileRow addToGooglePayRow;

    /**
     * Looked up by manageCardCancelCardParentLayout.
     */
    public final CampfireTileRow cancelCardRow;

    /**
     * Looked up by manageCardJalroTixParentLayout.
     */
    public final CampfireTileRow jalroTixRow;

    /**
     * Looked up by manageCardChangePinParentLayout.
     */
    public final CampfireTileRow changePinRow;

    /**
     * The root view itself, cast in bind rather than found by id.
     */
    public final ScrollViewRootView scrollRoot;

    /**
     * Looked up by manageCardDebitReplacementParentLayout.
     */
    public final CampfireTileRow debitReplacementRow;

    /**
     * Looked up by manageCardLinkedAccountContainer.
     */
    public final LinearLayout linkedAccountContainer;

    /**
     * Looked up by manageCardParentLayout. It is a different view from cardDetailsParentLayout,
     * although both are CampfireTile.
     */
    public final CampfireTile cardParentTile;

    public final CampfireTileRow manageCardSwitchCreditCardParentLayout;

    /**
     * Looked up by manageCardTempLockContainer.
     */
    public final LinearLayout tempLockContainer;

    /**
     * Looked up by overseasTravelInsuranceLayout. overseasTravelInsuranceTile comes from
     * overseasTravelInsuranceParentLayout instead.
     */
    public final CampfireTileRow overseasTravelInsuranceRow;

    public final CampfireTile overseasTravelInsuranceTile;

    /**
     * Looked up by viewCardDetailsLayout. It is typed CampfireTileContentRow rather than
     * CampfireTileRow like most rows here.
     */
    public final CampfireTileContentRow viewCardDetailsRow;

    /**
     * Private, so bind is its only caller. bind passes the one cast root for both root and
     * scrollRoot, and every other argument has already passed its null check.
     */
    private ActivityManageCardBinding(ScrollViewRootView root, MaterialButton btnFindOutHow,
            LinearLayout cardContainer, CampfireTile cardDetailsParentLayout,
            CampfireTileContentRow cardWarningGeneralText,
            CampfireListTile cardWarningGeneralTextTile, CampfireTileRow activateCardRow,
            CampfireTileRow addToGooglePayRow, CampfireTileRow cancelCardRow,
            CampfireTileRow jalroTixRow, CampfireTileRow changePinRow,
            ScrollViewRootView scrollRoot, CampfireTileRow debitReplacementRow,
            LinearLayout linkedAccountContainer, CampfireTile cardParentTile,
            CampfireTileRow manageCardSwitchCreditCardParentLayout, LinearLayout tempLockContainer,
            CampfireTileRow overseasTravelInsuranceRow, CampfireTile overseasTravelInsuranceTile,
            CampfireTileContentRow viewCardDetailsRow) {
        this.root = root;
        this.btnFindOutHow = btnFindOutHow;
        this.cardContainer = cardContainer;
        this.cardDetailsParentLayout = cardDetailsParentLayout;
        this.cardWarningGeneralText = cardWarningGeneralText;
        this.cardWarningGeneralTextTile = cardWarningGeneralTextTile;
        this.activateCardRow = activateCardRow;
        this.addToGooglePayRow = addToGooglePayRow;
        this.cancelCardRow = cancelCardRow;
        this.jalroTixRow = jalroTixRow;
        this.changePinRow = changePinRow;
        this.scrollRoot = scrollRoot;
        this.debitReplacementRow = debitReplacementRow;
        this.linkedAccountContainer = linkedAccountContainer;
        this.cardParentTile = cardParentTile;
        this.manageCardSwitchCreditCardParentLayout = manageCardSwitchCreditCardParentLayout;
        this.tempLockContainer = tempLockContainer;
        this.overseasTravelInsuranceRow = overseasTravelInsuranceRow;
        this.overseasTravelInsuranceTile = overseasTravelInsuranceTile;
        this.viewCardDetailsRow = viewCardDetailsRow;
    }

    @Override
    public ScrollViewRootView getRoot() {
        return this.root;
    }

    public static ActivityManageCardBinding bind(View rootView) {
        int id;
        // Lookups run in a fixed order, and the first null ends the chain. id holds that lookup's
        // id when the throw runs.
        id = R.id.btnFindOutHow;
        // The generic lookup casts to the declared type, so a view with this id but of another
        // class throws ClassCastException rather than the missing-view error.
        MaterialButton btnFindOutHow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (btnFindOutHow != null) {
            id = R.id.cardContainer;
            LinearLayout cardContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cardContainer != null) {
                id = R.id.card_details_parent_layout;
                CampfireTile cardDetailsParentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (cardDetailsParentLayout != null) {
                    id = R.id.cardWarningGeneralText;
                    CampfireTileContentRow cardWarningGeneralText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (cardWarningGeneralText != null) {
                        id = R.id.cardWarningGeneralTextTile;
                        CampfireListTile cardWarningGeneralTextTile = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (cardWarningGeneralTextTile != null) {
                            id = R.id.manageCardActivateParentLayout;
                            CampfireTileRow activateCardRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (activateCardRow != null) {
                                id = R.id.manageCardAddToGooglePay;
                                CampfireTileRow addToGooglePayRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (addToGooglePayRow != null) {
                                    id = R.id.manageCardCancelCardParentLayout;
                                    CampfireTileRow cancelCardRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (cancelCardRow != null) {
                                        id = R.id.manageCardJalroTixParentLayout;
                                        CampfireTileRow jalroTixRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (jalroTixRow != null) {
                                            id = R.id.manageCardChangePinParentLayout;
                                            CampfireTileRow changePinRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (changePinRow != null) {
                                                // This cast comes only after the first ten lookups
                                                // succeed. A root of another type therefore still
                                                // reports an absent child among those ten before any
                                                // ClassCastException.
                                                ScrollViewRootView scrollRoot = (ScrollViewRootView) rootView;
                                                id = R.id.manageCardDebitReplacementParentLayout;
                                                CampfireTileRow debitReplacementRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (debitReplacementRow != null) {
                                                    id = R.id.manageCardLinkedAccountContainer;
                                                    LinearLayout linkedAccountContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                    if (linkedAccountContainer != null) {
                                                        id = R.id.manageCardParentLayout;
                                                        CampfireTile cardParentTile = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                        if (cardParentTile != null) {
                                                            id = R.id.manageCardSwitchCreditCardParentLayout;
                                                            CampfireTileRow manageCardSwitchCreditCardParentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                            if (manageCardSwitchCreditCardParentLayout != null) {
                                                                id = R.id.manageCardTempLockContainer;
                                                                LinearLayout tempLockContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                if (tempLockContainer != null) {
                                                                    id = R.id.overseasTravelInsuranceLayout;
                                                                    CampfireTileRow overseasTravelInsuranceRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                    if (overseasTravelInsuranceRow != null) {
                                                                        id = R.id.overseasTravelInsuranceParentLayout;
                                                                        CampfireTile overseasTravelInsuranceTile = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                        if (overseasTravelInsuranceTile != null) {
                                                                            id = R.id.viewCardDetailsLayout;
                                                                            CampfireTileContentRow viewCardDetailsRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                            if (viewCardDetailsRow != null) {
                                                                                // root and scrollRoot both receive scrollRoot, so
                                                                                // getRoot and the public field return the same view.
                                                                                return new ActivityManageCardBinding(scrollRoot, btnFindOutHow, cardContainer, cardDetailsParentLayout, cardWarningGeneralText, cardWarningGeneralTextTile, activateCardRow, addToGooglePayRow, cancelCardRow, jalroTixRow, changePinRow, scrollRoot, debitReplacementRow, linkedAccountContainer, cardParentTile, manageCardSwitchCreditCardParentLayout, tempLockContainer, overseasTravelInsuranceRow, overseasTravelInsuranceTile, viewCardDetailsRow);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view is present except the temp lock container, id was last set to
        // R.id.manageCardTempLockContainer and the check after it fails. Control then falls out of
        // all the enclosing ifs, and the message carries that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivityManageCardBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    public static ActivityManageCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // attachToRoot is always false here, so inflate returns the layout's own root, which bind
        // needs. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_manage_card, parent, false);
        if (attachToRoot) {
            // A true attachToRoot requires a non-null parent. Attaching happens before bind, so a
            // bind failure leaves the view in parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
