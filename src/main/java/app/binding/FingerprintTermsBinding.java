/*
 * Binds the fingerprint terms screen: a ScrollView holding a register button, a subtitle, a
 * learn-more container and terms-of-use text. inflate builds the view and delegates to bind, and
 * bind may also be applied to a view inflated some other way. Lookups run in field order and stop
 * at the first miss, so a layout missing several views reports only the earliest one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

/**
 * Binding class for the fragment_fingerprint_terms.xml layout view.
 */
public final class FingerprintTermsBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final ScrollView root;

    /**
     * A reference to the widget of type android.widget.Button
     * with the id btnFingerprintRegister.
     */
    @NonNull public final Button registerButton;
    /**
     * A reference to the widget of type android.widget.TextView
     * with the id fingerprintTermsSubtitle.
     */
    @NonNull public final TextView termsSubtitle;
    /**
     * A reference to the widget of type android.widget.LinearLayout
     * with the id txtFingerprintLearnMore.
     */
    @NonNull public final LinearLayout learnMoreLayout;
    /**
     * A reference to the widget of type android.widget.TextView
     * with the id txtFingerprintTermsOfUse.
     */
    @NonNull public final TextView termsOfUseText;

    private FingerprintTermsBinding(
        @NonNull final ScrollView root,
        @NonNull final Button registerButton,
        @NonNull final TextView termsSubtitle,
        @NonNull final LinearLayout learnMoreLayout,
        @NonNull final TextView termsOfUseText
    ) {
        this.root = root;
        this.registerButton = registerButton;
        this.termsSubtitle = termsSubtitle;
        this.learnMoreLayout = learnMoreLayout;
        this.termsOfUseText = termsOfUseText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static FingerprintTermsBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // The parent is used only to build the root's layout params. The addView below attaches
        // the view when asked, and it needs a non-null parent in that case.
        final View view = inflater.inflate(R.layout.fragment_fingerprint_terms, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FingerprintTermsBinding bind(@NonNull final View view) {
        int id;
        // The id in the message is whichever lookup failed first. For example, if the button and
        // subtitle are present but txtFingerprintLearnMore is absent, the error names
        // txtFingerprintLearnMore even if the terms text is also missing.
        missingId: {
            id = R.id.btnFingerprintRegister;
            final Button registerButton = ViewBindings.findChildViewById(view, id);
            if (registerButton != null) {
                id = R.id.fingerprintTermsSubtitle;
                final TextView termsSubtitle = ViewBindings.findChildViewById(view, id);
                if (termsSubtitle != null) {
                    id = R.id.txtFingerprintLearnMore;
                    // findChildViewById returns a generic type. If a view with this id exists but
                    // is not a LinearLayout, the assignment fails with ClassCastException rather
                    // than with the missing-view error.
                    final LinearLayout learnMoreLayout = ViewBindings.findChildViewById(view, id);
                    if (learnMoreLayout != null) {
                        id = R.id.txtFingerprintTermsOfUse;
                        final TextView termsOfUseText = ViewBindings.findChildViewById(view, id);
                        if (termsOfUseText != null) {
                            // All four children are non-null at this point; only the root cast can
                            // still throw, if the top view is not a ScrollView.
                            return new FingerprintTermsBinding((ScrollView) view, registerButton, termsSubtitle, learnMoreLayout, termsOfUseText);
                        }
                    }
                }
            }
            break missingId;
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
