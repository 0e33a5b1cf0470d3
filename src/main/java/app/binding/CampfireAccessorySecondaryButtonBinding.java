/*
 * Builds a typed holder for the accessory secondary-button layout. inflate creates the view tree
 * and hands its root to bind. bind finds the button and the info icon beneath that root and keeps
 * both in final fields. If either view is absent, bind throws instead of returning a partial
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class CampfireAccessorySecondaryButtonBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final MaterialButton secondaryButton;

    public final ImageView infoIcon;

    private CampfireAccessorySecondaryButtonBinding(LinearLayout rootView,
            MaterialButton secondaryButton, ImageView infoIcon) {
        this.rootView = rootView;
        this.secondaryButton = secondaryButton;
        this.infoIcon = infoIcon;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CampfireAccessorySecondaryButtonBinding inflate(
            LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public static CampfireAccessorySecondaryButtonBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand after inflating, so bind always gets the layout's own root
        // rather than the parent. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_campfire_accessory_button_secondary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CampfireAccessorySecondaryButtonBinding bind(View rootView) {
        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            // id is set before each lookup, so after a break it names the view that was not found.
            id = R.id.campfireAccessorySecondaryButton;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.imgCampfireAccessorySecondaryInfoIcon;
            ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            return new CampfireAccessorySecondaryButtonBinding((LinearLayout) rootView, secondaryButton,
                    infoIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
