/*
 * Binds the children of the fragment_qao_td_invest_amount layout, whose root is a
 * CoordinatorLayout, to public fields. inflate builds the tree, and bind checks four children by
 * id in order, throwing with the first absent id's resource name. The root is held both as the
 * private root for getRoot and as the public rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;

public final class QaoTdInvestAmountBinding implements androidx.viewbinding.ViewBinding {
    private final CoordinatorLayout root;

    /**
     * Looked up by btnQaoTdInvestAmountNext.
     */
    public final MaterialButton nextButton;

    public final CoordinatorLayout rootLayout;

    public final CampfireModalPageHeader modalPageHeader;

    public final NestedScrollView scrollView;

    /**
     * Looked up by qaoTdInvestAmountTextField. It is the only text field bound here.
     */
    public final CampfireOutlineTextField amountTextField;

    private QaoTdInvestAmountBinding(CoordinatorLayout root, MaterialButton nextButton,
            CoordinatorLayout rootLayout, CampfireModalPageHeader modalPageHeader,
            NestedScrollView scrollView, CampfireOutlineTextField amountTextField) {
        this.root = root;
        this.nextButton = nextButton;
        this.rootLayout = rootLayout;
        this.modalPageHeader = modalPageHeader;
        this.scrollView = scrollView;
        this.amountTextField = amountTextField;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.root;
    }

    public static QaoTdInvestAmountBinding bind(View rootView) {
        int id;
        id = R.id.btnQaoTdInvestAmountNext;
        MaterialButton nextButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (nextButton != null) {
            // The cast runs once the next button is found, so with that button present, a root of
            // another type throws ClassCastException before the later children are checked.
            CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
            id = R.id.qaoTdInvestAmountModalPageHeader;
            CampfireModalPageHeader modalPageHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (modalPageHeader != null) {
                id = R.id.qaoTdInvestAmountNestedScrollView;
                NestedScrollView scrollView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {
                    id = R.id.qaoTdInvestAmountTextField;
                    CampfireOutlineTextField amountTextField = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (amountTextField != null) {
                        // root and rootLayout receive the same view.
                        return new QaoTdInvestAmountBinding((CoordinatorLayout) rootView, nextButton, rootLayout, modalPageHeader, scrollView, amountTextField);
                    }
                }
            }
        }
        // For example, with only the text field absent, id is qaoTdInvestAmountTextField and the
        // message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static QaoTdInvestAmountBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // attachToRoot is false here, so bind gets the layout's own root, and parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.fragment_qao_td_invest_amount, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
