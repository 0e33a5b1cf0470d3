/*
 * Binds the catalogue components screen, a RelativeLayout whose only required child is a
 * ViewPager2. inflate creates the view and passes it to bind, which finds the pager or throws an
 * error naming its id. Only the three-argument inflate exists here, so callers always state the
 * parent and whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.brirenix.mobile.R;

/**
 * Binding class for the fragment_catalogue_campfire_campfire_components.xml layout view.
 */
public final class CatalogueCampfireComponentsBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final RelativeLayout root;

    /**
     * A reference to the widget of type androidx.viewpager2.widget.ViewPager2
     * with the id viewpagerCatalogueCampfireCampfireComponents.
     */
    @NonNull public final ViewPager2 viewPager;

    private CatalogueCampfireComponentsBinding(
        @NonNull final RelativeLayout root,
        @NonNull final ViewPager2 viewPager
    ) {
        this.root = root;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static CatalogueCampfireComponentsBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater build layout params from that
        // container without attaching. attachToParent true then requires a non-null parent for the
        // addView call below.
        final View view = inflater.inflate(R.layout.fragment_catalogue_campfire_campfire_components, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CatalogueCampfireComponentsBinding bind(@NonNull final View view) {
        int id;
        // There is one lookup, so on failure id can only be
        // viewpagerCatalogueCampfireCampfireComponents. The labelled block keeps the same
        // single-exit shape that the other bindings use.
        missingId: {
            id = R.id.viewpagerCatalogueCampfireCampfireComponents;
            final ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
            if (viewPager != null) {
                // The root cast is checked only after the pager is found, and it throws
                // ClassCastException if the top view is not a RelativeLayout.
                return new CatalogueCampfireComponentsBinding((RelativeLayout) view, viewPager);
            }
            break missingId;
        }
        // If the id is not a known resource, getResourceName throws Resources.NotFoundException
        // instead of reaching the NullPointerException.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
