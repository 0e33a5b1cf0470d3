/*
 * Binds the periodical payments error screen, a NestedScrollView root holding a page header and
 * two large buttons, to typed fields. inflate creates the hierarchy from its layout and passes the
 * root to bind. bind casts the root and then looks up the three children by id, throwing a
 * NullPointerException naming the first one it misses. scrollView is the cast root rather than a
 * looked-up child, so it and getRoot refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonSecondaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PeriodicalPaymentsErrorBinding implements ViewBinding {
    /**
     * Private and handed out through getRoot, typed as NestedScrollView rather than plain View.
     */
    private final NestedScrollView rootView;

    public final NestedScrollView scrollView;

    public final CampfireButtonSecondaryLarge periodicalPaymentsErrorScreenContactUsButton;

    public final CampfirePageHeader periodicalPaymentsErrorScreenHeaders;

    public final CampfireButtonPrimaryLarge periodicalPaymentsErrorScreenTryAgainButton;

    /**
     * Private so that only bind creates instances, after every child view has been found.
     */
    private PeriodicalPaymentsErrorBinding(NestedScrollView rootView, NestedScrollView scrollView,
            CampfireButtonSecondaryLarge periodicalPaymentsErrorScreenContactUsButton,
            CampfirePageHeader periodicalPaymentsErrorScreenHeaders,
            CampfireButtonPrimaryLarge periodicalPaymentsErrorScreenTryAgainButton) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.periodicalPaymentsErrorScreenContactUsButton = periodicalPaymentsErrorScreenContactUsButton;
        this.periodicalPaymentsErrorScreenHeaders = periodicalPaymentsErrorScreenHeaders;
        this.periodicalPaymentsErrorScreenTryAgainButton = periodicalPaymentsErrorScreenTryAgainButton;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_periodical_payments_error_screen with attachToRoot false, then adds it to
     * parent only when attachToParent is true, which requires a non-null parent then.
     */
    public static PeriodicalPaymentsErrorBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_periodical_payments_error_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be a NestedScrollView containing all three child ids.
     */
    public static PeriodicalPaymentsErrorBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first view that is not found.
        missingId: {
            // This cast runs before any id lookup, so a root of another type throws
            // ClassCastException at once, before any missing-id check.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            // Children are checked in this order, contact-us button, header, then try-again
            // button. If the header and try-again button were both missing, the header's id is the
            // one reported.
            id = R.id.periodicalPaymentsErrorScreenContactUsButton;
            CampfireButtonSecondaryLarge periodicalPaymentsErrorScreenContactUsButton = ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsErrorScreenContactUsButton == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsErrorScreenHeaders;
            CampfirePageHeader periodicalPaymentsErrorScreenHeaders = ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsErrorScreenHeaders == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsErrorScreenTryAgainButton;
            CampfireButtonPrimaryLarge periodicalPaymentsErrorScreenTryAgainButton = ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsErrorScreenTryAgainButton == null) {
                break missingId;
            }

            // Reached only when all three lookups returned a view. The root is passed twice, as
            // rootView and as scrollView.
            return new PeriodicalPaymentsErrorBinding((NestedScrollView) rootView, scrollView,
                    periodicalPaymentsErrorScreenContactUsButton, periodicalPaymentsErrorScreenHeaders,
                    periodicalPaymentsErrorScreenTryAgainButton);
        }
        // Resolves the stored integer id to its full package:type/entry name so the exception
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
