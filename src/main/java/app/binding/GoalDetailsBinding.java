/*
 * Gives typed access to the twelve views of the goal details layout, whose root is a
 * CoordinatorLayout. inflate builds the layout and hands its root to bind. bind looks up each view
 * by id in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * Callers can go through inflate or pass an already inflated root to bind, and both paths end in
 * the private constructor, so no public field of a returned binding is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireSelect;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalDetailsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the View return type declared by
     * ViewBinding to CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final MaterialButton btnGoalDetailContinue;

    public final NestedScrollView fragmentGoalDetails;

    public final CampfireOutlineTextField goalAmount;

    public final CampfireTileRow goalCalculationTileRow;

    public final CampfireSelect goalDateSelect;

    public final CampfireAlert goalDetailsAlert;

    public final LinearLayout goalDetailsContainerWrapper;

    public final LinearLayout goalDetailsWrapper;

    public final CampfireTile goalEditTile;

    public final CampfireTileLabelRow goalEditTileLabelRow;

    public final CampfireSelect goalFrequency;

    public final CampfirePageHeader txtGoalDetailsHeading;

    /**
     * Private, so bind is the only way to get an instance, and bind passes in only views it has
     * already checked for null.
     */
    private GoalDetailsBinding(CoordinatorLayout rootView, MaterialButton btnGoalDetailContinue,
            NestedScrollView fragmentGoalDetails, CampfireOutlineTextField goalAmount,
            CampfireTileRow goalCalculationTileRow, CampfireSelect goalDateSelect,
            CampfireAlert goalDetailsAlert, LinearLayout goalDetailsContainerWrapper,
            LinearLayout goalDetailsWrapper, CampfireTile goalEditTile,
            CampfireTileLabelRow goalEditTileLabelRow, CampfireSelect goalFrequency,
            CampfirePageHeader txtGoalDetailsHeading) {
        this.rootView = rootView;
        this.btnGoalDetailContinue = btnGoalDetailContinue;
        this.fragmentGoalDetails = fragmentGoalDetails;
        this.goalAmount = goalAmount;
        this.goalCalculationTileRow = goalCalculationTileRow;
        this.goalDateSelect = goalDateSelect;
        this.goalDetailsAlert = goalDetailsAlert;
        this.goalDetailsContainerWrapper = goalDetailsContainerWrapper;
        this.goalDetailsWrapper = goalDetailsWrapper;
        this.goalEditTile = goalEditTile;
        this.goalEditTileLabelRow = goalEditTileLabelRow;
        this.goalFrequency = goalFrequency;
        this.txtGoalDetailsHeading = txtGoalDetailsHeading;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_goal_details with the parent given but attachToRoot false, so the parent's
     * layout params can shape the root without adding it yet. The root is added by hand only when
     * attachToParent is true, and parent must then be non-null because addView is called on it.
     */
    public static GoalDetailsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_goal_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The new root goes through the same lookups as an externally inflated view, so a layout
        // lacking any listed id fails here rather than later.
        return bind(root);
    }

    /**
     * Requires rootView to hold every listed id and to be a CoordinatorLayout. The cast before the
     * constructor call throws ClassCastException otherwise.
     */
    public static GoalDetailsBinding bind(View rootView) {
        // Holds the id of the lookup under way, so after a break it still names the view that was
        // missing.
        int id;
        // Leaves the block with the id of the first view that is not found.
        missingId: {
            // Lookups run in this fixed order and stop at the first miss. If both goalAmount and
            // goalFrequency were absent, goalAmount is reached third and breaks, and only its id
            // is reported.
            id = R.id.btnGoalDetailContinue;
            MaterialButton btnGoalDetailContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnGoalDetailContinue == null) {
                break missingId;
            }

            id = R.id.fragmentGoalDetails;
            NestedScrollView fragmentGoalDetails = ViewBindings.findChildViewById(rootView, id);
            if (fragmentGoalDetails == null) {
                break missingId;
            }

            id = R.id.goalAmount;
            CampfireOutlineTextField goalAmount = ViewBindings.findChildViewById(rootView, id);
            if (goalAmount == null) {
                break missingId;
            }

            id = R.id.goalCalculationTileRow;
            CampfireTileRow goalCalculationTileRow = ViewBindings.findChildViewById(rootView, id);
            if (goalCalculationTileRow == null) {
                break missingId;
            }

            id = R.id.goalDateSelect;
            CampfireSelect goalDateSelect = ViewBindings.findChildViewById(rootView, id);
            if (goalDateSelect == null) {
                break missingId;
            }

            id = R.id.goalDetailsAlert;
            CampfireAlert goalDetailsAlert = ViewBindings.findChildViewById(rootView, id);
            if (goalDetailsAlert == null) {
                break missingId;
            }

            id = R.id.goalDetailsContainerWrapper;
            LinearLayout goalDetailsContainerWrapper = ViewBindings.findChildViewById(rootView, id);
            if (goalDetailsContainerWrapper == null) {
                break missingId;
            }

            id = R.id.goalDetailsWrapper;
            LinearLayout goalDetailsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (goalDetailsWrapper == null) {
                break missingId;
            }

            id = R.id.goalEditTile;
            CampfireTile goalEditTile = ViewBindings.findChildViewById(rootView, id);
            if (goalEditTile == null) {
                break missingId;
            }

            id = R.id.goalEditTileLabelRow;
            CampfireTileLabelRow goalEditTileLabelRow = ViewBindings.findChildViewById(rootView, id);
            if (goalEditTileLabelRow == null) {
                break missingId;
            }

            id = R.id.goalFrequency;
            CampfireSelect goalFrequency = ViewBindings.findChildViewById(rootView, id);
            if (goalFrequency == null) {
                break missingId;
            }

            id = R.id.txtGoalDetailsHeading;
            CampfirePageHeader txtGoalDetailsHeading = ViewBindings.findChildViewById(rootView, id);
            if (txtGoalDetailsHeading == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned a view. The root is cast here, after
            // the lookups, so a wrong root type surfaces only once every child was found.
            return new GoalDetailsBinding((CoordinatorLayout) rootView, btnGoalDetailContinue,
                    fragmentGoalDetails, goalAmount, goalCalculationTileRow, goalDateSelect,
                    goalDetailsAlert, goalDetailsContainerWrapper, goalDetailsWrapper, goalEditTile,
                    goalEditTileLabelRow, goalFrequency, txtGoalDetailsHeading);
        }
        // getResourceName turns the integer id into its full package:type/entry name, for example
        // one ending in id/goalDateSelect, which makes the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
