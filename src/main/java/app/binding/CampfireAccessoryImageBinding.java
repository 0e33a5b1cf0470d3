/*
 * Wraps the root LinearLayout of the fragment_campfire_accessory_image layout together with its
 * single ImageView, so callers reach the image without their own findViewById. Both inflate
 * overloads end in bind, which does the lookup. bind can also be called directly on a view tree
 * that was inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

/**
 * View binding for the fragment_campfire_accessory_image layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class CampfireAccessoryImageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgCampfireAccessoryImage;

    private CampfireAccessoryImageBinding(@NonNull LinearLayout rootView,
                                          @NonNull ImageView imgCampfireAccessoryImage) {
        this.rootView = rootView;
        this.imgCampfireAccessoryImage = imgCampfireAccessoryImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CampfireAccessoryImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params derived from a parent and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CampfireAccessoryImageBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed here even when attaching, because inflating with attachToRoot true would
        // return the parent rather than the new root, and bind needs the root. When attachToParent
        // is true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.fragment_campfire_accessory_image, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CampfireAccessoryImageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.imgCampfireAccessoryImage;
            ImageView imgCampfireAccessoryImage = ViewBindings.findChildViewById(rootView, id);
            if (imgCampfireAccessoryImage == null) {
                break missingId;
            }

            return new CampfireAccessoryImageBinding((LinearLayout) rootView, imgCampfireAccessoryImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
