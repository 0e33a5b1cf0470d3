package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRowAccessoryView;

/**
 * Typed references to the views of view_campfire_tile_header. rootLayout and root are the same
 * ConstraintLayout, and all six children are required.
 */
public final class ViewCampfireTileHeaderBinding implements viewbinding.ViewBinding {
    private final ConstraintLayout root;

    public final CampfireTileRowAccessoryView headerAccessory;

    public final ConstraintLayout rootLayout;

    public final ImageView secondaryIcon;

    public final TextView actionText;

    public final TextView labelText;

    public final TextView subtitleText;

    public final TextView titleText;

    private ViewCampfireTileHeaderBinding(ConstraintLayout root,
            CampfireTileRowAccessoryView headerAccessory, ConstraintLayout rootLayout,
            ImageView secondaryIcon, TextView actionText, TextView labelText, TextView subtitleText,
            TextView titleText) {
        this.root = root;
        this.headerAccessory = headerAccessory;
        this.rootLayout = rootLayout;
        this.secondaryIcon = secondaryIcon;
        this.actionText = actionText;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Children are checked in a fixed order. The first null ends the chain, and id, which holds
     * the last id tried, names it in the exception.
     */
    public static ViewCampfireTileHeaderBinding bind(View rootView) {
        int id;
        id = R.id.campfireTileHeaderAccessory;
        CampfireTileRowAccessoryView headerAccessory = (CampfireTileRowAccessoryView) viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (headerAccessory != null) {
            // Reached only after campfireTileHeaderAccessory is found. A root of any other type
            // throws ClassCastException here instead of the missing-view exception.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.imgCampfireTileHeaderSecondaryIcon;
            ImageView secondaryIcon = (ImageView) viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryIcon != null) {
                id = R.id.txtCampfireTileHeaderAction;
                TextView actionText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (actionText != null) {
                    id = R.id.txtCampfireTileHeaderLabel;
                    TextView labelText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (labelText != null) {
                        id = R.id.txtCampfireTileHeaderSubtitle;
                        TextView subtitleText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = R.id.txtCampfireTileHeaderTitle;
                            TextView titleText = (TextView) viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                return new ViewCampfireTileHeaderBinding((ConstraintLayout) rootView, headerAccessory, rootLayout, secondaryIcon, actionText, labelText, subtitleText, titleText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * No parent and no attaching. The caller must add the returned root to a hierarchy itself.
     */
    public static ViewCampfireTileHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewCampfireTileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // Passing false makes inflate return the new view, not parent, so bind sees the layout
        // root.
        View root = inflater.inflate(R.layout.view_campfire_tile_header, parent, false);
        if (attachToRoot) {
            // parent must be non-null when attachToRoot is true. The view stays attached if bind
            // throws.
            parent.addView(root);
        }
        return bind(root);
    }
}
