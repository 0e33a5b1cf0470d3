/*
 * Binds the home-loans no-mobile screen: a NestedScrollView holding call and done buttons, a modal
 * page header and a tile row. inflate creates the view and hands it to bind, which resolves the
 * four children in order and throws on the first one missing. The resulting object is immutable
 * and only carries references; listeners and content are set elsewhere through its public fields.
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
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

/**
 * Binding class for the fragment_home_loans_no_mobile.xml layout view.
 */
public final class HomeLoansNoMobileBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final NestedScrollView root;

    /**
     * A reference to the widget of type com.google.android.material.button.MaterialButton
     * with the id btnHomeLoansNoMobileCall.
     */
    @NonNull public final MaterialButton callButton;
    /**
     * A reference to the widget of type com.google.android.material.button.MaterialButton
     * with the id btnHomeLoansNoMobileDone.
     */
    @NonNull public final MaterialButton doneButton;
    /**
     * A reference to the widget of type CampfireModalPageHeader
     * with the id homeLoansNoMobilePageHeader.
     */
    @NonNull public final CampfireModalPageHeader pageHeader;
    /**
     * A reference to the widget of type CampfireTileRow
     * with the id homeLoansNoMobileTileRow.
     */
    @NonNull public final CampfireTileRow tileRow;

    private HomeLoansNoMobileBinding(
        @NonNull final NestedScrollView root,
        @NonNull final MaterialButton callButton,
        @NonNull final MaterialButton doneButton,
        @NonNull final CampfireModalPageHeader pageHeader,
        @NonNull final CampfireTileRow tileRow
    ) {
        this.root = root;
        this.callButton = callButton;
        this.doneButton = doneButton;
        this.pageHeader = pageHeader;
        this.tileRow = tileRow;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static HomeLoansNoMobileBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // With attachToRoot false, the inflater returns the new root rather than the parent. A
        // true attachToParent attaches the view afterwards and assumes a non-null parent.
        final View view = inflater.inflate(R.layout.fragment_home_loans_no_mobile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static HomeLoansNoMobileBinding bind(@NonNull final View view) {
        int id;
        // Each nested check runs only if the previous view was found. With callButton and
        // doneButton present and the header absent, id stays at homeLoansNoMobilePageHeader, and
        // the tile row is never searched.
        missingId: {
            id = R.id.btnHomeLoansNoMobileCall;
            final MaterialButton callButton = ViewBindings.findChildViewById(view, id);
            if (callButton != null) {
                id = R.id.btnHomeLoansNoMobileDone;
                final MaterialButton doneButton = ViewBindings.findChildViewById(view, id);
                if (doneButton != null) {
                    id = R.id.homeLoansNoMobilePageHeader;
                    // The custom header and tile row types are checked when they are assigned. A
                    // view with the right id but another class fails with ClassCastException, not
                    // with the missing-view message.
                    final CampfireModalPageHeader pageHeader = ViewBindings.findChildViewById(view, id);
                    if (pageHeader != null) {
                        id = R.id.homeLoansNoMobileTileRow;
                        final CampfireTileRow tileRow = ViewBindings.findChildViewById(view, id);
                        if (tileRow != null) {
                            // callButton and doneButton share a type, so passing them in the wrong
                            // order would still compile. The order must match the constructor
                            // parameters.
                            return new HomeLoansNoMobileBinding((NestedScrollView) view, callButton, doneButton, pageHeader, tileRow);
                        }
                    }
                }
            }
            break missingId;
        }
        // The error names the first missing id in its full resource form, for example ending in
        // id/homeLoansNoMobileTileRow.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
