/*
 * Binds the children of the fragment_qao_cant_open_account_right_now layout, whose root is a
 * CoordinatorLayout, to public fields. inflate builds the tree, and bind checks four children by
 * id in order, throwing with the resource name of the first one absent. The root is kept both as
 * the private root that getRoot returns and as the public rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;

public final class QaoCantOpenAccountRightNowBinding implements androidx.viewbinding.ViewBinding {
    private final CoordinatorLayout root;

    /**
     * Looked up by btnContactUs.
     */
    public final MaterialButton contactUsButton;

    public final CoordinatorLayout rootLayout;

    /**
     * Looked up by qaoCantOpenAccountRightNowHeading.
     */
    public final CampfireModalPageHeader cantOpenAccountHeader;

    /**
     * Looked up by qaoCantOpenAccountRightNowNestedScrollView. It is a child of the root, not the
     * root itself.
     */
    public final NestedScrollView scrollView;

    public final CampfireTile qaoJointPartyIneligibilityTile;

    private QaoCantOpenAccountRightNowBinding(CoordinatorLayout root, MaterialButton contactUsButton,
            CoordinatorLayout rootLayout, CampfireModalPageHeader cantOpenAccountHeader,
            NestedScrollView scrollView, CampfireTile qaoJointPartyIneligibilityTile) {
        this.root = root;
        this.contactUsButton = contactUsButton;
        this.rootLayout = rootLayout;
        this.cantOpenAccountHeader = cantOpenAccountHeader;
        this.scrollView = scrollView;
        this.qaoJointPartyIneligibilityTile = qaoJointPartyIneligibilityTile;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.root;
    }

    public static QaoCantOpenAccountRightNowBinding bind(View rootView) {
        int id;
        id = R.id.btnContactUs;
        MaterialButton contactUsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (contactUsButton != null) {
            // The cast runs right after the first lookup. A root of another type throws
            // ClassCastException unless btnContactUs is absent, which is reported first.
            CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
            id = R.id.qaoCantOpenAccountRightNowHeading;
            CampfireModalPageHeader cantOpenAccountHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cantOpenAccountHeader != null) {
                id = R.id.qaoCantOpenAccountRightNowNestedScrollView;
                NestedScrollView scrollView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {
                    id = R.id.qaoJointPartyIneligibilityTile;
                    CampfireTile qaoJointPartyIneligibilityTile = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (qaoJointPartyIneligibilityTile != null) {
                        // The root is cast again here, so root and rootLayout receive the same
                        // view.
                        return new QaoCantOpenAccountRightNowBinding((CoordinatorLayout) rootView, contactUsButton, rootLayout, cantOpenAccountHeader, scrollView, qaoJointPartyIneligibilityTile);
                    }
                }
            }
        }
        // For example, with the header absent, id is qaoCantOpenAccountRightNowHeading and the
        // message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static QaoCantOpenAccountRightNowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.fragment_qao_cant_open_account_right_now, parent, false);
        if (attachToRoot) {
            // A true attachToRoot requires a non-null parent. The view is attached before bind, so
            // a failed bind leaves it in parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
