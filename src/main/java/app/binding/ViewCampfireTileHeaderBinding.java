/*
 * Binds the children of the view_campfire_tile_header layout, whose root is a ConstraintLayout, to
 * public fields: an accessory view, an icon and four text views. inflate builds the tree, and bind
 * looks each child up by id in order, failing on the first absent one with its resource name. The
 * root is held as root for getRoot and again as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRowAccessoryView;

public final class ViewCampfireTileHeaderBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Same object as rootLayout.
     */
    private final ConstraintLayout root;

    public final CampfireTileRowAccessoryView campfireTileHeaderAccessory;

    /**
     * The root itself, cast in bind rather than found by id.
     */
    public final ConstraintLayout rootLayout;

    public final ImageView imgCampfireTileHeaderSecondaryIcon;

    public final TextView txtCampfireTileHeaderAction;

    public final TextView txtCampfireTileHeaderLabel;

    public final TextView txtCampfireTileHeaderSubtitle;

    public final TextView txtCampfireTileHeaderTitle;

    /**
     * Private, so bind is the only caller. It passes the cast root for both root and rootLayout,
     * and only views that have already passed their null check.
     */
    private ViewCampfireTileHeaderBinding(ConstraintLayout root,
            CampfireTileRowAccessoryView campfireTileHeaderAccessory, ConstraintLayout rootLayout,
            ImageView imgCampfireTileHeaderSecondaryIcon, TextView txtCampfireTileHeaderAction, TextView txtCampfireTileHeaderLabel, TextView txtCampfireTileHeaderSubtitle,
            TextView txtCampfireTileHeaderTitle) {
        this.root = root;
        this.campfireTileHeaderAccessory = campfireTileHeaderAccessory;
        this.rootLayout = rootLayout;
        this.imgCampfireTileHeaderSecondaryIcon = imgCampfireTileHeaderSecondaryIcon;
        this.txtCampfireTileHeaderAction = txtCampfireTileHeaderAction;
        this.txtCampfireTileHeaderLabel = txtCampfireTileHeaderLabel;
        this.txtCampfireTileHeaderSubtitle = txtCampfireTileHeaderSubtitle;
        this.txtCampfireTileHeaderTitle = txtCampfireTileHeaderTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ViewCampfireTileHeaderBinding bind(View rootView) {
        int id;
        // Lookups start with the accessory, and id keeps the id of whichever lookup fails first.
        id = R.id.campfireTileHeaderAccessory;
        // The generic lookup casts to the declared type, so a view with this id but of another
        // class throws ClassCastException.
        CampfireTileRowAccessoryView campfireTileHeaderAccessory = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (campfireTileHeaderAccessory != null) {
            // The cast runs only after the accessory is found. If the accessory is absent, that is
            // reported before any ClassCastException for a wrong root type.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.imgCampfireTileHeaderSecondaryIcon;
            ImageView imgCampfireTileHeaderSecondaryIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imgCampfireTileHeaderSecondaryIcon != null) {
                id = R.id.txtCampfireTileHeaderAction;
                TextView txtCampfireTileHeaderAction = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (txtCampfireTileHeaderAction != null) {
                    id = R.id.txtCampfireTileHeaderLabel;
                    TextView txtCampfireTileHeaderLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (txtCampfireTileHeaderLabel != null) {
                        id = R.id.txtCampfireTileHeaderSubtitle;
                        TextView txtCampfireTileHeaderSubtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (txtCampfireTileHeaderSubtitle != null) {
                            id = R.id.txtCampfireTileHeaderTitle;
                            TextView txtCampfireTileHeaderTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (txtCampfireTileHeaderTitle != null) {
                                return new ViewCampfireTileHeaderBinding((ConstraintLayout) rootView, campfireTileHeaderAccessory, rootLayout, imgCampfireTileHeaderSecondaryIcon, txtCampfireTileHeaderAction, txtCampfireTileHeaderLabel, txtCampfireTileHeaderSubtitle, txtCampfireTileHeaderTitle);
                            }
                        }
                    }
                }
            }
        }
        // For example, with every child present except txtCampfireTileHeaderSubtitle, id holds
        // that id and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ViewCampfireTileHeaderBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    public static ViewCampfireTileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // attachToRoot is always false here, so inflate returns the layout's own root for bind.
        View root = inflater.inflate(R.layout.view_campfire_tile_header, parent, false);
        if (attachToRoot) {
            // A true attachToRoot requires a non-null parent. The view is added before bind, so a
            // failed bind leaves it in parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
