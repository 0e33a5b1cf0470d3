/*
 * Binds the catalogue buttons layout to typed fields. inflate builds the view tree from the layout
 * resource and hands the root to bind. bind runs seven lookups by id in a fixed order and returns
 * a binding only when all of them succeed; otherwise it throws, naming the first missing id. The
 * root must be a LinearLayout, while the NestedScrollView is a separate child found by id. All
 * fields are final and set once by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding definition for {@link R.layout#fragment_catalogue_campfire_buttons} to easily bind references to various widgets.
 */
public final class CatalogueButtonsBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout; it is distinct from buttonsLayout, which is a
     * child found by id.
     */
    private final LinearLayout rootLayout;
    public final LinearLayout buttonsLayout;
    public final CampfireButtonPrimaryLarge disabledButton;
    public final CampfireButtonPrimaryLarge failureButton;
    public final CampfirePrimaryNetworkButtonLarge primaryNetworkButton;
    public final CampfireButtonPrimaryLarge resetButton;
    public final NestedScrollView scrollViewCampfireButtons;
    public final CampfireButtonPrimaryLarge successButton;

    /**
     * Only bind calls this, passing the root first and then the six found views in this positional
     * order.
     */
    private CatalogueButtonsBinding(
            LinearLayout rootLayout,
            LinearLayout buttonsLayout,
            CampfirePrimaryNetworkButtonLarge primaryNetworkButton,
            CampfireButtonPrimaryLarge disabledButton,
            CampfireButtonPrimaryLarge failureButton,
            CampfireButtonPrimaryLarge resetButton,
            CampfireButtonPrimaryLarge successButton,
            NestedScrollView scrollViewCampfireButtons
    ) {
        this.rootLayout = rootLayout;
        this.buttonsLayout = buttonsLayout;
        this.primaryNetworkButton = primaryNetworkButton;
        this.disabledButton = disabledButton;
        this.failureButton = failureButton;
        this.resetButton = resetButton;
        this.successButton = successButton;
        this.scrollViewCampfireButtons = scrollViewCampfireButtons;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static CatalogueButtonsBinding bind(View rootView) {
        // Updated before each lookup so that, after a failed one, it holds the id to report.
        int id;

        // A break from any null check jumps past the return to the throw, so lookups stop at the
        // first view that is absent.
        missingId: {
        id = R.id.campfireButtonsCatalogueLinearLayout;
        final var buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (buttonsLayout == null) {
            break missingId;
        }

        id = R.id.campfirePrimaryNetworkButtonLargeInstance0;
        // Unlike the other buttons, this one is cast to CampfirePrimaryNetworkButtonLarge; a view
        // of another class under this id throws ClassCastException here.
        final var primaryNetworkButton = (CampfirePrimaryNetworkButtonLarge) ViewBindings.findChildViewById(rootView, id);
        if (primaryNetworkButton == null) {
            break missingId;
        }

        id = R.id.networkButtonDisabled;
        final var disabledButton = (CampfireButtonPrimaryLarge) ViewBindings.findChildViewById(rootView, id);
        if (disabledButton == null) {
            break missingId;
        }

        id = R.id.networkButtonFailure;
        final var failureButton = (CampfireButtonPrimaryLarge) ViewBindings.findChildViewById(rootView, id);
        if (failureButton == null) {
            break missingId;
        }

        id = R.id.networkButtonReset;
        final var resetButton = (CampfireButtonPrimaryLarge) ViewBindings.findChildViewById(rootView, id);
        if (resetButton == null) {
            break missingId;
        }

        id = R.id.networkButtonSuccess;
        final var successButton = (CampfireButtonPrimaryLarge) ViewBindings.findChildViewById(rootView, id);
        if (successButton == null) {
            break missingId;
        }

        id = R.id.scrollViewCampfireButtons;
        // Here the scroll view is a child looked up like the others, not the root.
        final var scrollViewCampfireButtons = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
        if (scrollViewCampfireButtons == null) {
            break missingId;
        }

        // The root is cast without a lookup, so rootView must be a LinearLayout.
        return new CatalogueButtonsBinding(
                (LinearLayout) rootView,
                buttonsLayout,
                primaryNetworkButton,
                disabledButton,
                failureButton,
                resetButton,
                successButton,
                scrollViewCampfireButtons
        );
        }

        // Example: if every id through networkButtonReset is found but networkButtonSuccess is
        // not, id holds networkButtonSuccess here, and its package-qualified resource name is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CatalogueButtonsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Always inflated with attach set to false, so the parent only shapes the layout
        // parameters and bind receives the inflated root itself.
        View root = inflater.inflate(
                R.layout.fragment_catalogue_campfire_buttons,
                parent,
                false
        );
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }

        // Binding happens after any attach, so a layout missing a required child still ends up
        // added to the parent before the exception.
        return bind(root);
    }
}
