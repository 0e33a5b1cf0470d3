/*
 * Binds activity_offers, a CoordinatorLayout holding a CampfirePageHeader, a RecyclerView and a
 * LinearLayout container. Callers build the binding with either inflate overload, or call bind on
 * an existing tree. bind finds the three children in order and throws a NullPointerException
 * naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

@SuppressWarnings("ALL")
public final class OffersBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CampfirePageHeader offersEmpty;

    @NonNull
    public final RecyclerView offersList;

    @NonNull
    public final LinearLayout offersListLayout;

    private OffersBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CampfirePageHeader offersEmpty, @NonNull RecyclerView offersList,
            @NonNull LinearLayout offersListLayout) {
        this.rootView = rootView;
        this.offersEmpty = offersEmpty;
        this.offersList = offersList;
        this.offersListLayout = offersListLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OffersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OffersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps inflate returning the layout's root instead of parent; when attachToParent
        // is true the root is added manually, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_offers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OffersBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.offersEmpty;
            // findChildViewById searches below rootView only, returning null when no descendant
            // has the id.
            CampfirePageHeader offersEmpty = ViewBindings.findChildViewById(rootView, id);
            if (offersEmpty == null) {
                break missingId;
            }

            id = R.id.offersList;
            // bind only finds the RecyclerView; it sets no adapter or layout manager, leaving both
            // to the caller.
            RecyclerView offersList = ViewBindings.findChildViewById(rootView, id);
            if (offersList == null) {
                break missingId;
            }

            id = R.id.offersListLayout;
            LinearLayout offersListLayout = ViewBindings.findChildViewById(rootView, id);
            if (offersListLayout == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a root that is not a CoordinatorLayout
            // fails here with ClassCastException only once the three children have been found.
            return new OffersBinding((CoordinatorLayout) rootView, offersEmpty, offersList, offersListLayout);
        }
        // Example: with offersList missing, offersEmpty has already been found, id holds
        // R.id.offersList, and offersListLayout is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
