/*
 * Binds the fragment_going_overseas layout: a CoordinatorLayout root, its NestedScrollView and
 * three CampfireTileRow rows. inflate produces the tree, and bind resolves the four children in
 * sequence. bind either returns a binding holding them all or throws for the first one missing, so
 * a returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

/**
 * View binding for the fragment_going_overseas layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class GoingOverseasBinding implements ViewBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final CampfireTileRow rowGoingOverseasFx;

    @NonNull
    public final CampfireTileRow rowNotify;

    @NonNull
    public final CampfireTileRow rowTips;

    private GoingOverseasBinding(@NonNull CoordinatorLayout rootView,
                                 @NonNull NestedScrollView scrollView,
                                 @NonNull CampfireTileRow rowGoingOverseasFx,
                                 @NonNull CampfireTileRow rowNotify,
                                 @NonNull CampfireTileRow rowTips) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.rowGoingOverseasFx = rowGoingOverseasFx;
        this.rowNotify = rowNotify;
        this.rowTips = rowTips;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoingOverseasBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, leaving the new root detached
        // with no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoingOverseasBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns the layout root itself. bind
        // depends on that, since with true it would receive the parent.
        View root = inflater.inflate(R.layout.fragment_going_overseas, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoingOverseasBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is updated before each search so the throw below can name whichever view was not
            // found, for example fragmentGoingOverseasScrollView if the scroll view is absent.
            id = R.id.fragmentGoingOverseasScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.rowGoingOverseasFx;
            CampfireTileRow rowGoingOverseasFx = ViewBindings.findChildViewById(rootView, id);
            if (rowGoingOverseasFx == null) {
                break missingId;
            }

            // The row ids carry a rowGoingOverseas prefix that two of the three fields drop.
            // Renaming an id in the layout means changing the constant here too.
            id = R.id.rowGoingOverseasNotify;
            CampfireTileRow rowNotify = ViewBindings.findChildViewById(rootView, id);
            if (rowNotify == null) {
                break missingId;
            }

            id = R.id.rowGoingOverseasTips;
            CampfireTileRow rowTips = ViewBindings.findChildViewById(rootView, id);
            if (rowTips == null) {
                break missingId;
            }

            return new GoingOverseasBinding((CoordinatorLayout) rootView, scrollView, rowGoingOverseasFx,
                    rowNotify, rowTips);
        }
        // On a failed lookup, control lands here and the resource name of id is appended to the
        // message of a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
