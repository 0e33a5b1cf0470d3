/*
 * Binds the fragment_change_account_name layout: a CoordinatorLayout root holding a scroll view, a
 * save button, a text field for the account name and a modal header. inflate creates the tree and
 * hands its root to bind. bind looks up the four children in a fixed order and builds the binding,
 * or throws naming the first id it could not find. The root is exposed both through getRoot and
 * through the public layout field.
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
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

/**
 * View binding for the fragment_change_account_name layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class ChangeAccountNameBinding implements ViewBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Holds the same object as rootView; bind passes the cast root for both.
     */
    @NonNull
    public final CoordinatorLayout layout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final CampfirePrimaryNetworkButtonLarge saveButton;

    @NonNull
    public final CampfireOutlineTextField accountNameField;

    @NonNull
    public final CampfireModalHeader modalHeader;

    private ChangeAccountNameBinding(@NonNull CoordinatorLayout rootView,
                                     @NonNull CoordinatorLayout layout,
                                     @NonNull NestedScrollView scrollView,
                                     @NonNull CampfirePrimaryNetworkButtonLarge saveButton,
                                     @NonNull CampfireOutlineTextField accountNameField,
                                     @NonNull CampfireModalHeader modalHeader) {
        this.rootView = rootView;
        this.layout = layout;
        this.scrollView = scrollView;
        this.saveButton = saveButton;
        this.accountNameField = accountNameField;
        this.modalHeader = modalHeader;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangeAccountNameBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the returned view is the layout's own root. Attaching is then done
        // by addView only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_change_account_name, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeAccountNameBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a CoordinatorLayout fails
            // with ClassCastException rather than the missing-view error.
            CoordinatorLayout rootView1 = (CoordinatorLayout) rootView;
            // Each step stores the id before searching so that, on a null result, the break leaves
            // id holding the one that failed for the message below.
            id = R.id.campfireNotificationDetailScrollViewRootView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.confirmPrimaryNetworkButtonSave;
            CampfirePrimaryNetworkButtonLarge saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.outlineTextFieldAccountName;
            CampfireOutlineTextField accountNameField = ViewBindings.findChildViewById(rootView, id);
            if (accountNameField == null) {
                break missingId;
            }

            id = R.id.renameAccountCampfireModelHeader;
            CampfireModalHeader modalHeader = ViewBindings.findChildViewById(rootView, id);
            if (modalHeader == null) {
                break missingId;
            }

            return new ChangeAccountNameBinding((CoordinatorLayout) rootView,
                    rootView1,
                    scrollView,
                    saveButton,
                    accountNameField,
                    modalHeader);
        }
        // getResourceName turns the numeric id into its package:type/entry name. This line is
        // reached only through a break, so the constructor call is skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
