/*
 * Binds the layout for the payment limit terms intro to typed fields. inflate builds the views
 * from the layout resource and hands the root to bind. bind looks up five required ids in a fixed
 * order and returns a binding only if every one is found; otherwise it throws, naming the first
 * missing id. The root must be a LinearLayout and is cast directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding definition for {@link R.layout#fragment_accept_new_payment_limit_terms_intro} to easily bind references to various widgets.
 */
public final class PaymentLimitTermsBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout and returned by getRoot.
     */
    private final LinearLayout rootLayout;
    public final MaterialButton confirmationButton;
    public final TextView headerText;
    public final CampfireTileRow infoRow;
    public final TextView subheadingText;
    public final CampfireTileRow termsAndConditionsRow;

    /**
     * Only bind calls this, with the root first; the two TextView parameters share a type, so
     * swapping them would compile but bind the wrong views.
     */
    private PaymentLimitTermsBinding(
            LinearLayout rootLayout,
            MaterialButton confirmationButton,
            TextView headerText,
            CampfireTileRow infoRow,
            TextView subheadingText,
            CampfireTileRow termsAndConditionsRow
    ) {
        this.rootLayout = rootLayout;
        this.confirmationButton = confirmationButton;
        this.headerText = headerText;
        this.infoRow = infoRow;
        this.subheadingText = subheadingText;
        this.termsAndConditionsRow = termsAndConditionsRow;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static PaymentLimitTermsBinding bind(View rootView) {
        // Set before each lookup so that, after a null result, it names the missing view.
        int id;
        MaterialButton confirmationButton;

        // Any break out of this block skips the return and lands on the throw.
        missingId: {
        id = R.id.paymentLimitTermsConfirmationButton;
        confirmationButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmationButton == null) {
            break missingId;
        }

        id = R.id.paymentLimitTermsHeader;
        final var headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (headerText == null) {
            break missingId;
        }

        id = R.id.paymentLimitTermsInfoRow;
        final var infoRow = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (infoRow == null) {
            break missingId;
        }

        id = R.id.paymentLimitTermsSubheading;
        final var subheadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subheadingText == null) {
            break missingId;
        }

        id = R.id.paymentLimitTermsTermsAndConditionsRow;
        final var termsAndConditionsRow = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (termsAndConditionsRow == null) {
            break missingId;
        }

        // The root cast comes after all five lookups, so a root that is not a LinearLayout throws
        // ClassCastException here.
        return new PaymentLimitTermsBinding(
                (LinearLayout) rootView,
                confirmationButton,
                headerText,
                infoRow,
                subheadingText,
                termsAndConditionsRow
        );
        }

        // Example: if only paymentLimitTermsSubheading is absent, the first three lookups pass, id
        // holds that id, and its package-qualified name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PaymentLimitTermsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated without attaching, so the parent only supplies layout parameters.
        View root = inflater.inflate(
                R.layout.fragment_accept_new_payment_limit_terms_intro,
                parent,
                false
        );
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }

        // A missing child throws here after any attach has already happened.
        return bind(root);
    }
}
