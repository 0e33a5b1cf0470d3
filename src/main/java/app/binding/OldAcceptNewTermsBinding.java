/*
 * Binds the old_accept_new_terms_payment_limit_intro_activity layout: a CoordinatorLayout root
 * holding a top-aligned background image, a MaterialButton and five TextViews. Both inflate
 * overloads lead to bind, which finds the seven children one by one in field order and throws on
 * the first that is absent. A successful bind holds a non-null reference to each child, so callers
 * can set text and click handlers without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.TopAlignedImageView;

import com.google.android.material.button.MaterialButton;

/**
 * View binding for the old_accept_new_terms_payment_limit_intro_activity layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class OldAcceptNewTermsBinding implements ViewBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TopAlignedImageView backgroundImage;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final TextView fasterPaymentsText;

    @NonNull
    public final TextView newPaymentsPlatformText;

    @NonNull
    public final TextView newTermsHeader;

    @NonNull
    public final TextView newTermsSubHeader;

    @NonNull
    public final TextView viewTermsText;

    private OldAcceptNewTermsBinding(@NonNull CoordinatorLayout rootView,
                                     @NonNull TopAlignedImageView backgroundImage,
                                     @NonNull MaterialButton primaryButton,
                                     @NonNull TextView fasterPaymentsText,
                                     @NonNull TextView newPaymentsPlatformText,
                                     @NonNull TextView newTermsHeader,
                                     @NonNull TextView newTermsSubHeader,
                                     @NonNull TextView viewTermsText) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.primaryButton = primaryButton;
        this.fasterPaymentsText = fasterPaymentsText;
        this.newPaymentsPlatformText = newPaymentsPlatformText;
        this.newTermsHeader = newTermsHeader;
        this.newTermsSubHeader = newTermsSubHeader;
        this.viewTermsText = viewTermsText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OldAcceptNewTermsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OldAcceptNewTermsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root for bind. The explicit
        // addView then attaches it only when asked, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.old_accept_new_terms_payment_limit_intro_activity, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OldAcceptNewTermsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Every lookup below follows one pattern: set id, search, break on null. The break
            // leaves the block before the constructor, so a partly found set of views is never
            // wrapped.
            id = R.id.backgroundImage;
            // findChildViewById returns a generic type, so if the view with this id is not a
            // TopAlignedImageView, the mismatch shows only as ClassCastException at this
            // assignment.
            TopAlignedImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.btnPrimaryAction;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.txtFasterPayments;
            TextView fasterPaymentsText = ViewBindings.findChildViewById(rootView, id);
            if (fasterPaymentsText == null) {
                break missingId;
            }

            id = R.id.txtNewPaymentsPlatform;
            TextView newPaymentsPlatformText = ViewBindings.findChildViewById(rootView, id);
            if (newPaymentsPlatformText == null) {
                break missingId;
            }

            id = R.id.txtNewTermsHeader;
            TextView newTermsHeader = ViewBindings.findChildViewById(rootView, id);
            if (newTermsHeader == null) {
                break missingId;
            }

            id = R.id.txtNewTermsSubHeader;
            TextView newTermsSubHeader = ViewBindings.findChildViewById(rootView, id);
            if (newTermsSubHeader == null) {
                break missingId;
            }

            // This is the last lookup. If all earlier ones succeeded but txtViewTerms is absent,
            // the message names txtViewTerms.
            id = R.id.txtViewTerms;
            TextView viewTermsText = ViewBindings.findChildViewById(rootView, id);
            if (viewTermsText == null) {
                break missingId;
            }

            // The root is cast only here, after all seven lookups, so a root that is not a
            // CoordinatorLayout fails with ClassCastException even when every child exists.
            return new OldAcceptNewTermsBinding((CoordinatorLayout) rootView, backgroundImage, primaryButton, fasterPaymentsText, newPaymentsPlatformText, newTermsHeader, newTermsSubHeader, viewTermsText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
