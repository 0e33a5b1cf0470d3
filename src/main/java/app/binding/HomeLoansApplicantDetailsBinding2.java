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
public final class HomeLoansApplicantDetailsBinding2 implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the same object as the root. It is cast, not looked up by ID.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final CampfireTileHeaderRow applicantHeaderRow;

    @NonNull
    public final CampfireTile applicantTile;

    @NonNull
    public final CampfireOutlineTextField employerTimeMonths;

    @NonNull
    public final CampfireOutlineTextField employerTimeYears;

    @NonNull
    public final CampfireSelect employmentStatus;

    private HomeLoansApplicantDetailsBinding2(@NonNull LinearLayout rootView,
                                              @NonNull LinearLayout layout,
                                              @NonNull CampfireTileHeaderRow applicantHeaderRow,
                                              @NonNull CampfireTile applicantTile,
                                              @NonNull CampfireOutlineTextField employerTimeMonths,
                                              @NonNull CampfireOutlineTextField employerTimeYears,
                                              @NonNull CampfireSelect employmentStatus) {
        this.rootView = rootView;
        this.layout = layout;
        this.applicantHeaderRow = applicantHeaderRow;
        this.applicantTile = applicantTile;
        this.employerTimeMonths = employerTimeMonths;
        this.employerTimeYears = employerTimeYears;
        this.employmentStatus = employmentStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeLoansApplicantDetailsBinding2 inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // The view is inflated unattached so bind gets the layout root, not the parent. If
        // attachToParent is true and parent is null, this throws NullPointerException. This class
        // has no parent-less overload.
        View root = inflater.inflate(R.layout.view_home_loans_applicant_details, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeLoansApplicantDetailsBinding2 bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup. A root that is not a LinearLayout throws
            // ClassCastException before any child is checked.
            LinearLayout rootView1 = (LinearLayout) rootView;
            id = R.id.homeLoansApplicantDetailsHeaderRow;
            CampfireTileHeaderRow applicantHeaderRow = ViewBindings.findChildViewById(rootView, id);
            if (applicantHeaderRow == null) {
                break missingId;
            }

            id = R.id.homeLoansApplicantDetailsTile;
            CampfireTile applicantTile = ViewBindings.findChildViewById(rootView, id);
            if (applicantTile == null) {
                break missingId;
            }

            // The months and years fields share a type. Swapping their IDs would compile and bind
            // the two fields the wrong way round.
            id = R.id.homeLoansApplicantEmployerTimeMonths;
            CampfireOutlineTextField employerTimeMonths = ViewBindings.findChildViewById(rootView, id);
            if (employerTimeMonths == null) {
                break missingId;
            }

            id = R.id.homeLoansApplicantEmployerTimeYears;
            CampfireOutlineTextField employerTimeYears = ViewBindings.findChildViewById(rootView, id);
            if (employerTimeYears == null) {
                break missingId;
            }

            // The last required lookup. If it is found, every view exists and the block returns.
            id = R.id.homeLoansApplicantEmploymentStatus;
            CampfireSelect employmentStatus = ViewBindings.findChildViewById(rootView, id);
            if (employmentStatus == null) {
                break missingId;
            }

            // rootView1 is passed twice, so getRoot() and layout return the same object.
            return new HomeLoansApplicantDetailsBinding2(rootView1, rootView1, applicantHeaderRow,
                    applicantTile, employerTimeMonths, employerTimeYears, employmentStatus);
        }
        // The message carries the resource name of the first missing view, e.g.
        // "<package>:id/homeLoansApplicantEmploymentStatus".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
