/*
 * Builds a typed holder for the choose-type screen. inflate creates the tree, and bind finds the
 * joint and single tile rows, the modal page header and the scroll view under a CoordinatorLayout
 * root. content is the root cast, not a lookup, so it and rootView are one object. A missing child
 * stops bind with a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class QaoChooseTypeBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final CampfireTileRow jointRow;

    public final CampfireTileRow singleRow;

    public final CoordinatorLayout content;

    public final CampfireModalPageHeader qaoChooseTypeHeading;

    public final NestedScrollView scrollView;

    private QaoChooseTypeBinding(CoordinatorLayout rootView,
            CampfireTileRow jointRow, CoordinatorLayout content,
            CampfireModalPageHeader qaoChooseTypeHeading, NestedScrollView scrollView,
            CampfireTileRow singleRow) {
        this.rootView = rootView;
        this.jointRow = jointRow;
        this.singleRow = singleRow;
        this.content = content;
        this.qaoChooseTypeHeading = qaoChooseTypeHeading;
        this.scrollView = scrollView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static QaoChooseTypeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind always gets the layout root. Attaching happens through
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_qao_choose_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QaoChooseTypeBinding bind(View rootView) {
        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            id = R.id.jointRow;
            CampfireTileRow jointRow = ViewBindings.findChildViewById(rootView, id);
            if (jointRow == null) {
                break missingId;
            }

            // The cast sits after the jointRow lookup, so a wrong root type is reported only once
            // jointRow was found.
            CoordinatorLayout content = (CoordinatorLayout) rootView;

            id = R.id.qaoChooseTypeHeading;
            CampfireModalPageHeader qaoChooseTypeHeading = ViewBindings.findChildViewById(rootView, id);
            if (qaoChooseTypeHeading == null) {
                break missingId;
            }

            // The scrollView field comes from R.id.qaoChooseTypeNestedScrollView.
            id = R.id.qaoChooseTypeNestedScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.singleRow;
            CampfireTileRow singleRow = ViewBindings.findChildViewById(rootView, id);
            if (singleRow == null) {
                break missingId;
            }

            // The constructor takes content, heading and scrollView between jointRow and
            // singleRow, unlike the field order. Swapping jointRow and singleRow here would still
            // compile, since both are CampfireTileRow, yet would bind the rows to the wrong
            // fields.
            return new QaoChooseTypeBinding((CoordinatorLayout) rootView, jointRow, content,
                    qaoChooseTypeHeading, scrollView, singleRow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
