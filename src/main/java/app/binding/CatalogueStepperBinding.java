/*
 * Gives typed access to the two step rows of the catalogue stepper layout. The binding is built
 * either by inflate, which creates the tree and forwards it to bind, or by calling bind on an
 * existing tree. bind checks the chevron row first, then the status label row, and throws on the
 * first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileStepRow;

/**
 * Binds fragment_catalogue_campfire_stepper. Both step rows are required, and the ScrollView root
 * doubles as catalogueStepperScrollView.
 */
@SuppressWarnings("ALL")
public final class CatalogueStepperBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final CampfireTileStepRow chevronRow;

    /**
     * Public alias of the private rootView, assigned from the same cast in bind, so it cannot
     * differ from getRoot().
     */
    @NonNull
    public final ScrollView catalogueStepperScrollView;

    @NonNull
    public final CampfireTileStepRow statusLabelRow;

    private CatalogueStepperBinding(@NonNull ScrollView rootView,
            @NonNull CampfireTileStepRow chevronRow,
            @NonNull ScrollView catalogueStepperScrollView,
            @NonNull CampfireTileStepRow statusLabelRow) {
        this.rootView = rootView;
        this.chevronRow = chevronRow;
        this.catalogueStepperScrollView = catalogueStepperScrollView;
        this.statusLabelRow = statusLabelRow;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CatalogueStepperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout's own root rather than parent; attaching is done by hand next,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_catalogue_campfire_stepper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CatalogueStepperBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.catalogue_stepper_chevron_row;
            // findChildViewById searches descendants of rootView only, so the rows must sit inside
            // the ScrollView, not be the ScrollView.
            CampfireTileStepRow chevronRow = ViewBindings.findChildViewById(rootView, id);
            if (chevronRow == null) {
                break missingId;
            }

            // This cast does not touch id, so a missing status row is still reported by its own
            // id; a root that is not a ScrollView throws ClassCastException here, after the
            // chevron row has already been found.
            ScrollView catalogueStepperScrollView = (ScrollView) rootView;

            id = R.id.catalogueStepperStatusLabelRow;
            CampfireTileStepRow statusLabelRow = ViewBindings.findChildViewById(rootView, id);
            if (statusLabelRow == null) {
                break missingId;
            }

            // rootView and catalogueStepperScrollView are the same ScrollView.
            return new CatalogueStepperBinding((ScrollView) rootView, chevronRow,
                    catalogueStepperScrollView, statusLabelRow);
        }
        // For example, with the chevron row missing, id holds catalogue_stepper_chevron_row, the
        // status row lookup never runs, and the message names the chevron row.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
