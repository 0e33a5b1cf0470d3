/*
 * Binds the campfire accessory checkbox layout, whose LinearLayout root holds one required
 * CheckBox. Both inflate overloads end in bind, which finds the checkbox or throws naming its id.
 * The one-argument form inflates with no parent and does not attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

@SuppressWarnings("ALL")
public final class CampfireAccessoryCheckBoxBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox campfireAccessoryCheckBox;

    private CampfireAccessoryCheckBoxBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox campfireAccessoryCheckBox) {
        this.rootView = rootView;
        this.campfireAccessoryCheckBox = campfireAccessoryCheckBox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CampfireAccessoryCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container, and
        // attachToParent false keeps the null parent from being touched.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CampfireAccessoryCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here makes inflate return the layout's root rather than parent; attaching happens
        // in the next step, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_campfire_accessory_checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CampfireAccessoryCheckBoxBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.campfireAccessoryCheckBox;
            CheckBox campfireAccessoryCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (campfireAccessoryCheckBox == null) {
                break missingId;
            }

            // Requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here rather than the missing-view error.
            return new CampfireAccessoryCheckBoxBinding((LinearLayout) rootView, campfireAccessoryCheckBox);
        }
        // Only one lookup precedes this, so reaching here means the campfireAccessoryCheckBox id
        // was not found, and the message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
