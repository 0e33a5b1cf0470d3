/*
 * Binds the name-check results screen, a CoordinatorLayout holding nine required children: account
 * number, BSB and name label rows, a continue button, a result alert, a result body row, a results
 * tile, a risk row and a title header. inflate builds the view and hands it to bind. bind checks
 * the children one by one in field order and throws on the first that is absent. Once constructed,
 * every field points at a found view, and none is ever reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

/**
 * Binding class for the fragment_name_check_results.xml layout view.
 */
public final class NameCheckResultsBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final CoordinatorLayout root;

    /**
     * A reference to the widget of type CampfireTileLabelRow
     * with the id nameCheckAccountNumber.
     */
    @NonNull public final CampfireTileLabelRow accountNumberRow;
    /**
     * A reference to the widget of type CampfireTileLabelRow
     * with the id nameCheckBsb.
     */
    @NonNull public final CampfireTileLabelRow bsbRow;
    /**
     * A reference to the widget of type com.google.android.material.button.MaterialButton
     * with the id nameCheckContinueWithPaymentButton.
     */
    @NonNull public final MaterialButton continueButton;
    /**
     * A reference to the widget of type CampfireTileLabelRow
     * with the id nameCheckName.
     */
    @NonNull public final CampfireTileLabelRow nameRow;
    /**
     * A reference to the widget of type CampfireAlert
     * with the id nameCheckResultAlert.
     */
    @NonNull public final CampfireAlert resultAlert;
    /**
     * A reference to the widget of type CampfireTileContentRow
     * with the id nameCheckResultBody.
     */
    @NonNull public final CampfireTileContentRow resultBody;
    /**
     * A reference to the widget of type CampfireTile
     * with the id nameCheckResultsTile.
     */
    @NonNull public final CampfireTile resultsTile;
    /**
     * A reference to the widget of type CampfireTileRow
     * with the id nameCheckRisk.
     */
    @NonNull public final CampfireTileRow riskRow;
    /**
     * A reference to the widget of type CampfireModalHeader
     * with the id nameCheckTitle.
     */
    @NonNull public final CampfireModalHeader titleHeader;

    /**
     * Nine child parameters plus the root. accountNumberRow, bsbRow and nameRow all have type
     * CampfireTileLabelRow, so only position tells them apart.
     */
    private NameCheckResultsBinding(
        @NonNull final CoordinatorLayout root,
        @NonNull final CampfireTileLabelRow accountNumberRow,
        @NonNull final CampfireTileLabelRow bsbRow,
        @NonNull final MaterialButton continueButton,
        @NonNull final CampfireTileLabelRow nameRow,
        @NonNull final CampfireAlert resultAlert,
        @NonNull final CampfireTileContentRow resultBody,
        @NonNull final CampfireTile resultsTile,
        @NonNull final CampfireTileRow riskRow,
        @NonNull final CampfireModalHeader titleHeader
    ) {
        this.root = root;
        this.accountNumberRow = accountNumberRow;
        this.bsbRow = bsbRow;
        this.continueButton = continueButton;
        this.nameRow = nameRow;
        this.resultAlert = resultAlert;
        this.resultBody = resultBody;
        this.resultsTile = resultsTile;
        this.riskRow = riskRow;
        this.titleHeader = titleHeader;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static NameCheckResultsBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // Passing parent with attachToRoot false gives the root that container's layout params
        // without attaching it. attachToParent true then needs a non-null parent for addView.
        final View view = inflater.inflate(R.layout.fragment_name_check_results, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NameCheckResultsBinding bind(@NonNull final View view) {
        int id;
        missingId: {
            // The lookups nest nine deep, and each one runs only if every earlier one succeeded.
            // For example, if the first five are found and nameCheckResultBody is absent, id stays
            // at nameCheckResultBody, the last three ids are never searched, and the message names
            // that one id.
            id = R.id.nameCheckAccountNumber;
            final CampfireTileLabelRow accountNumberRow = ViewBindings.findChildViewById(view, id);
            if (accountNumberRow != null) {
                id = R.id.nameCheckBsb;
                final CampfireTileLabelRow bsbRow = ViewBindings.findChildViewById(view, id);
                if (bsbRow != null) {
                    id = R.id.nameCheckContinueWithPaymentButton;
                    final MaterialButton continueButton = ViewBindings.findChildViewById(view, id);
                    if (continueButton != null) {
                        id = R.id.nameCheckName;
                        final CampfireTileLabelRow nameRow = ViewBindings.findChildViewById(view, id);
                        if (nameRow != null) {
                            id = R.id.nameCheckResultAlert;
                            // The custom types are checked on assignment. A view with this id that
                            // is not a CampfireAlert throws ClassCastException rather than the
                            // missing-view error.
                            final CampfireAlert resultAlert = ViewBindings.findChildViewById(view, id);
                            if (resultAlert != null) {
                                id = R.id.nameCheckResultBody;
                                final CampfireTileContentRow resultBody = ViewBindings.findChildViewById(view, id);
                                if (resultBody != null) {
                                    id = R.id.nameCheckResultsTile;
                                    final CampfireTile resultsTile = ViewBindings.findChildViewById(view, id);
                                    if (resultsTile != null) {
                                        id = R.id.nameCheckRisk;
                                        final CampfireTileRow riskRow = ViewBindings.findChildViewById(view, id);
                                        if (riskRow != null) {
                                            id = R.id.nameCheckTitle;
                                            final CampfireModalHeader titleHeader = ViewBindings.findChildViewById(view, id);
                                            if (titleHeader != null) {
                                                // The three CampfireTileLabelRow arguments would
                                                // compile in any order. Keeping accountNumberRow,
                                                // bsbRow and nameRow in constructor order is what
                                                // stops the fields from pointing at the wrong rows.
                                                return new NameCheckResultsBinding((CoordinatorLayout) view, accountNumberRow, bsbRow, continueButton, nameRow, resultAlert, resultBody, resultsTile, riskRow, titleHeader);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // This point is reached only through break missingId, so id always holds the id of a
        // lookup that returned null.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
