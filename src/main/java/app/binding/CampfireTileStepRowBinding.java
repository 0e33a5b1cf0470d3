/*
 * Gives typed, ready-made references to the views of one step row layout, so callers can reach the
 * accessory, the icon and the three texts without their own lookups. Both inflate methods build
 * the layout and pass its root to bind. bind finds each required child by id, stops at the first
 * one not found, and either builds the holder or throws naming that view. The root must be a
 * LinearLayout, and container and getRoot both return that same object.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRowAccessoryView;


public final class CampfireTileStepRowBinding implements ViewBinding {
    /**
     * Same object as rootView, cast from the root in bind rather than found by id.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CampfireTileRowAccessoryView campfireStepAccessoryView;

    @NonNull
    public final ImageView imgCampfireStepIcon;

    @NonNull
    public final TextView txtCampfireStepContent;

    @NonNull
    public final TextView txtCampfireStepHeading;

    @NonNull
    public final TextView txtCampfireStepStatus;

    /**
     * Private, so every instance comes from bind after every child lookup has succeeded.
     */
    private CampfireTileStepRowBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull CampfireTileRowAccessoryView campfireStepAccessoryView, @NonNull ImageView imgCampfireStepIcon,
            @NonNull TextView txtCampfireStepContent, @NonNull TextView txtCampfireStepHeading,
            @NonNull TextView txtCampfireStepStatus) {
        this.rootView = rootView;
        this.container = container;
        this.campfireStepAccessoryView = campfireStepAccessoryView;
        this.imgCampfireStepIcon = imgCampfireStepIcon;
        this.txtCampfireStepContent = txtCampfireStepContent;
        this.txtCampfireStepHeading = txtCampfireStepHeading;
        this.txtCampfireStepStatus = txtCampfireStepStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CampfireTileStepRowBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes unresolved, since there is no parent
        // to generate layout parameters from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CampfireTileStepRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, because with attachment it would return the parent.
        // bind needs the layout's own root, so adding it to the parent is done by hand below.
        View root = inflater.inflate(R.layout.view_campfire_tile_step_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CampfireTileStepRowBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block, skipping the return and reaching the
        // exception with id still set to the view that was not found.
        missingId: {
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.campfireStepAccessoryView;
            // Searches the views under rootView and takes the view's type from the assignment, so
            // a view of another class under this id throws ClassCastException instead of giving
            // null.
            CampfireTileRowAccessoryView campfireStepAccessoryView = ViewBindings.findChildViewById(rootView, id);
            if (campfireStepAccessoryView == null) {
                break missingId;
            }

            id = R.id.imgCampfireStepIcon;
            ImageView imgCampfireStepIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgCampfireStepIcon == null) {
                break missingId;
            }

            id = R.id.txtCampfireStepContent;
            TextView txtCampfireStepContent = ViewBindings.findChildViewById(rootView, id);
            if (txtCampfireStepContent == null) {
                break missingId;
            }

            id = R.id.txtCampfireStepHeading;
            TextView txtCampfireStepHeading = ViewBindings.findChildViewById(rootView, id);
            if (txtCampfireStepHeading == null) {
                break missingId;
            }

            id = R.id.txtCampfireStepStatus;
            TextView txtCampfireStepStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtCampfireStepStatus == null) {
                break missingId;
            }

            return new CampfireTileStepRowBinding((LinearLayout) rootView, container, campfireStepAccessoryView, imgCampfireStepIcon, txtCampfireStepContent, txtCampfireStepHeading, txtCampfireStepStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
