/*
 * Binds the view_home_loans_applicant_details layout: a LinearLayout root holding a tile header
 * row, a tile, two outline text fields for employer time in years and months, and a select for
 * employment status. inflate creates the tree, and bind casts the root first, then looks up the
 * five children in order. It throws for the first absent one. The root is exposed through both
 * getRoot and the public layout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireSelect;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

/**
 * View binding for the view_home_loans_applicant_details layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class ViewHomeLoansApplicantDetailsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final CampfireTileHeaderRow homeLoansApplicantDetailsHeaderRow;

    @NonNull
    public final CampfireTile homeLoansApplicantDetailsTile;

    /**
     * The months and years fields are separate views; this binding does not combine or check their
     * values.
     */
    @NonNull
    public final CampfireOutlineTextField homeLoansApplicantEmployerTimeMonths;

    @NonNull
    public final CampfireOutlineTextField homeLoansApplicantEmployerTimeYears;

    @NonNull
    public final CampfireSelect homeLoansApplicantEmploymentStatus;

    private ViewHomeLoansApplicantDetailsBinding(@NonNull LinearLayout rootView,
                                              @NonNull LinearLayout layout,
                                              @NonNull CampfireTileHeaderRow homeLoansApplicantDetailsHeaderRow,
                                              @NonNull CampfireTile homeLoansApplicantDetailsTile,
                                              @NonNull CampfireOutlineTextField homeLoansApplicantEmployerTimeMonths,
                                              @NonNull CampfireOutlineTextField homeLoansApplicantEmployerTimeYears,
                                              @NonNull CampfireSelect homeLoansApplicantEmploymentStatus) {
        this.rootView = rootView;
        this.layout = layout;
        this.homeLoansApplicantDetailsHeaderRow = homeLoansApplicantDetailsHeaderRow;
        this.homeLoansApplicantDetailsTile = homeLoansApplicantDetailsTile;
        this.homeLoansApplicantEmployerTimeMonths = homeLoansApplicantEmployerTimeMonths;
        this.homeLoansApplicantEmployerTimeYears = homeLoansApplicantEmployerTimeYears;
        this.homeLoansApplicantEmploymentStatus = homeLoansApplicantEmploymentStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHomeLoansApplicantDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's own root to bind. addView
        // below does the attaching only when attachToParent is true, and needs a non-null parent
        // then.
        View root = inflater.inflate(R.layout.view_home_loans_applicant_details, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHomeLoansApplicantDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast comes before any lookup, so a root of another type throws
            // ClassCastException without searching for children.
            LinearLayout layout = (LinearLayout) rootView;
            // Every lookup sets id first, then searches. A null result breaks out of the labelled
            // block, leaving id on the failing view so the throw can name it: for example,
            // homeLoansApplicantDetailsTile if the header row is found but the tile is not.
            id = R.id.homeLoansApplicantDetailsHeaderRow;
            CampfireTileHeaderRow homeLoansApplicantDetailsHeaderRow = ViewBindings.findChildViewById(rootView, id);
            if (homeLoansApplicantDetailsHeaderRow == null) {
                break missingId;
            }

            id = R.id.homeLoansApplicantDetailsTile;
            CampfireTile homeLoansApplicantDetailsTile = ViewBindings.findChildViewById(rootView, id);
            if (homeLoansApplicantDetailsTile == null) {
                break missingId;
            }

            // Months is looked up before years, so if both fields are absent the error names the
            // months id.
            id = R.id.homeLoansApplicantEmployerTimeMonths;
            CampfireOutlineTextField homeLoansApplicantEmployerTimeMonths = ViewBindings.findChildViewById(rootView, id);
            if (homeLoansApplicantEmployerTimeMonths == null) {
                break missingId;
            }

            id = R.id.homeLoansApplicantEmployerTimeYears;
            CampfireOutlineTextField homeLoansApplicantEmployerTimeYears = ViewBindings.findChildViewById(rootView, id);
            if (homeLoansApplicantEmployerTimeYears == null) {
                break missingId;
            }

            // This is the final lookup; if it succeeds, all five children are non-null and the
            // return runs.
            id = R.id.homeLoansApplicantEmploymentStatus;
            CampfireSelect homeLoansApplicantEmploymentStatus = ViewBindings.findChildViewById(rootView, id);
            if (homeLoansApplicantEmploymentStatus == null) {
                break missingId;
            }

            // layout is passed twice, so getRoot() and layout return the same object.
            return new ViewHomeLoansApplicantDetailsBinding(layout, layout, homeLoansApplicantDetailsHeaderRow,
                    homeLoansApplicantDetailsTile, homeLoansApplicantEmployerTimeMonths, homeLoansApplicantEmployerTimeYears, homeLoansApplicantEmploymentStatus);
        }
        // Reached only through a break. getResourceName expands id into its package:type/entry
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
