/*
 * Binds the virtual-card account picker: a NestedScrollView holding a modal header, an eligibility
 * alert, and two tile-plus-header pairs, one for credit accounts and one for debit accounts.
 * inflate builds the view and hands it to bind, which resolves the six children in order and
 * throws naming the first absent id. Callers fill or hide the credit and debit tiles through the
 * public fields; the binding holds references only and sets no state on the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

/**
 * Binding class for the fragment_virtual_card_select_account.xml layout view.
 */
public final class VirtualCardSelectAccountBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final NestedScrollView root;

    /**
     * A reference to the widget of type CampfireModalHeader
     * with the id virtualCardAccountsHeader.
     */
    @NonNull public final CampfireModalHeader virtualCardAccountsHeader;
    /**
     * A reference to the widget of type CampfireAlert
     * with the id virtualCardEligibleAccountsAlert.
     */
    @NonNull public final CampfireAlert virtualCardEligibleAccountsAlert;
    /**
     * A reference to the widget of type CampfireTile
     * with the id virtualCardEligibleCreditAccountsTile.
     */
    @NonNull public final CampfireTile virtualCardEligibleCreditAccountsTile;
    /**
     * A reference to the widget of type CampfireTileHeaderRow
     * with the id virtualCardEligibleCreditAccountsTileHeader.
     */
    @NonNull public final CampfireTileHeaderRow virtualCardEligibleCreditAccountsTileHeader;
    /**
     * A reference to the widget of type CampfireTile
     * with the id virtualCardEligibleDebitAccountsTile.
     */
    @NonNull public final CampfireTile virtualCardEligibleDebitAccountsTile;
    /**
     * A reference to the widget of type CampfireTileHeaderRow
     * with the id virtualCardEligibleDebitAccountsTileHeader.
     */
    @NonNull public final CampfireTileHeaderRow virtualCardEligibleDebitAccountsTileHeader;

    /**
     * The credit and debit tiles share the CampfireTile type, and their headers share
     * CampfireTileHeaderRow. Their positions alone decide which field gets which view.
     */
    private VirtualCardSelectAccountBinding(
        @NonNull final NestedScrollView root,
        @NonNull final CampfireModalHeader virtualCardAccountsHeader,
        @NonNull final CampfireAlert virtualCardEligibleAccountsAlert,
        @NonNull final CampfireTile virtualCardEligibleCreditAccountsTile,
        @NonNull final CampfireTileHeaderRow virtualCardEligibleCreditAccountsTileHeader,
        @NonNull final CampfireTile virtualCardEligibleDebitAccountsTile,
        @NonNull final CampfireTileHeaderRow virtualCardEligibleDebitAccountsTileHeader
    ) {
        this.root = root;
        this.virtualCardAccountsHeader = virtualCardAccountsHeader;
        this.virtualCardEligibleAccountsAlert = virtualCardEligibleAccountsAlert;
        this.virtualCardEligibleCreditAccountsTile = virtualCardEligibleCreditAccountsTile;
        this.virtualCardEligibleCreditAccountsTileHeader = virtualCardEligibleCreditAccountsTileHeader;
        this.virtualCardEligibleDebitAccountsTile = virtualCardEligibleDebitAccountsTile;
        this.virtualCardEligibleDebitAccountsTileHeader = virtualCardEligibleDebitAccountsTileHeader;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static VirtualCardSelectAccountBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // The inflater sees the parent only to build layout params. The view is attached
        // afterwards if asked, and a true attachToParent requires a non-null parent.
        final View view = inflater.inflate(R.layout.fragment_virtual_card_select_account, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static VirtualCardSelectAccountBinding bind(@NonNull final View view) {
        int id;
        missingId: {
            // id is set just before each search, so the exception reports the earliest absent
            // view. For example, if the header and alert are present and
            // virtualCardEligibleCreditAccountsTile is missing, that id is named, and neither
            // debit view is searched.
            id = R.id.virtualCardAccountsHeader;
            final CampfireModalHeader virtualCardAccountsHeader = ViewBindings.findChildViewById(view, id);
            if (virtualCardAccountsHeader != null) {
                id = R.id.virtualCardEligibleAccountsAlert;
                final CampfireAlert virtualCardEligibleAccountsAlert = ViewBindings.findChildViewById(view, id);
                if (virtualCardEligibleAccountsAlert != null) {
                    id = R.id.virtualCardEligibleCreditAccountsTile;
                    // The credit tile and header are found before the debit pair. A missing credit
                    // view is therefore reported first even if the debit views are also missing.
                    final CampfireTile virtualCardEligibleCreditAccountsTile = ViewBindings.findChildViewById(view, id);
                    if (virtualCardEligibleCreditAccountsTile != null) {
                        id = R.id.virtualCardEligibleCreditAccountsTileHeader;
                        final CampfireTileHeaderRow virtualCardEligibleCreditAccountsTileHeader = ViewBindings.findChildViewById(view, id);
                        if (virtualCardEligibleCreditAccountsTileHeader != null) {
                            id = R.id.virtualCardEligibleDebitAccountsTile;
                            // A view under this id that is not a CampfireTile fails with
                            // ClassCastException at this assignment, not with the missing-view
                            // message.
                            final CampfireTile virtualCardEligibleDebitAccountsTile = ViewBindings.findChildViewById(view, id);
                            if (virtualCardEligibleDebitAccountsTile != null) {
                                id = R.id.virtualCardEligibleDebitAccountsTileHeader;
                                final CampfireTileHeaderRow virtualCardEligibleDebitAccountsTileHeader = ViewBindings.findChildViewById(view, id);
                                if (virtualCardEligibleDebitAccountsTileHeader != null) {
                                    // Swapping the credit and debit arguments of the same type
                                    // would compile. The order must follow the constructor, or the
                                    // credit fields would point at the debit views. The root cast
                                    // throws if the top view is not a NestedScrollView.
                                    return new VirtualCardSelectAccountBinding((NestedScrollView) view, virtualCardAccountsHeader, virtualCardEligibleAccountsAlert, virtualCardEligibleCreditAccountsTile, virtualCardEligibleCreditAccountsTileHeader, virtualCardEligibleDebitAccountsTile, virtualCardEligibleDebitAccountsTileHeader);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only by break missingId, so id is always the id of the lookup that returned
        // null, expanded into its package:type/entry name for the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
