/*
 * Gives callers typed references to the chevron image and status label inside the accessory
 * status-label layout, so they avoid repeated view searches. Both inflate overloads create the
 * view and pass it to bind. bind finds the two children in turn and throws if either is absent,
 * and it can also be used on a view inflated elsewhere. All fields are final, and getRoot returns
 * the LinearLayout under which both children were found.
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
import au.com.brirenix.mobile.campsite.CampfireStatusLabel;

/**
 * Binding class for the fragment_accessory_chevron_status_label.xml layout view.
 */
public final class AccessoryChevronStatusLabelBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final LinearLayout root;

    /**
     * A reference to the widget of type android.widget.ImageView
     * with the id imgChevronStatusLabelAccessory.
     */
    @NonNull public final ImageView chevronImage;
    /**
     * A reference to the widget of type CampfireStatusLabel
     * with the id labelChevronStatusLabelAccessory.
     */
    @NonNull public final CampfireStatusLabel statusLabel;

    private AccessoryChevronStatusLabelBinding(
        @NonNull final LinearLayout root,
        @NonNull final ImageView chevronImage,
        @NonNull final CampfireStatusLabel statusLabel
    ) {
        this.root = root;
        this.chevronImage = chevronImage;
        this.statusLabel = statusLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AccessoryChevronStatusLabelBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the root takes no layout params from a container. attachToParent is
        // false, so the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccessoryChevronStatusLabelBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // The parent goes to the inflater only so it can build the root's layout params.
        // Attachment is always false here and is done by hand below, so parent must be non-null
        // whenever attachToParent is true.
        final View view = inflater.inflate(R.layout.fragment_accessory_chevron_status_label, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AccessoryChevronStatusLabelBinding bind(@NonNull final View view) {
        int id;
        // Each failed lookup falls out of this block to the single throw below. id always holds
        // the id tried last, so the message names the first missing view; for example, if the
        // image is found but the label is absent, id is left at labelChevronStatusLabelAccessory.
        missingId: {
            id = R.id.imgChevronStatusLabelAccessory;
            final ImageView chevronImage = ViewBindings.findChildViewById(view, id);
            if (chevronImage != null) {
                id = R.id.labelChevronStatusLabelAccessory;
                final CampfireStatusLabel statusLabel = ViewBindings.findChildViewById(view, id);
                if (statusLabel != null) {
                    // This cast is reached only after both lookups succeed, and it throws
                    // ClassCastException if the top view is not a LinearLayout.
                    return new AccessoryChevronStatusLabelBinding((LinearLayout) view, chevronImage, statusLabel);
                }
            }
            break missingId;
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
