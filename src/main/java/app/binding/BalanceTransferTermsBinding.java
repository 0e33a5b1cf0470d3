/*
 * Binds the balance transfer terms layout to typed fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by id in a fixed
 * order. It either returns a binding holding all of them or throws, naming the first id it could
 * not find. The root must itself be a NestedScrollView, and it is stored twice: as the private
 * root returned by getRoot and as the public scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding definition for {@link R.layout#fragment_balance_transfer_terms_and_conditions} to easily bind references to various widgets.
 */
public final class BalanceTransferTermsBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same instance that scrollView holds.
     */
    private final NestedScrollView rootScrollView;
    public final CampfireButtonPrimaryLarge acceptButton;
    public final CampfireModalPageHeader pageHeader;
    public final NestedScrollView scrollView;
    public final CampfireTileRow termLinkRow;
    public final CampfireTileRow termRow1;
    public final CampfireTileRow termRow2;
    public final CampfireTileRow termRow3;
    public final CampfireTileRow termRow4;
    public final CampfireTile termTile;

    /**
     * Private, so a binding only comes from bind after every lookup has succeeded; bind passes its
     * arguments in this positional order, which differs from the field order above.
     */
    private BalanceTransferTermsBinding(
            NestedScrollView rootScrollView,
            CampfireTileRow termLinkRow,
            CampfireTileRow termRow1,
            CampfireTileRow termRow2,
            CampfireTileRow termRow3,
            CampfireTileRow termRow4,
            CampfireTile termTile,
            CampfireButtonPrimaryLarge acceptButton,
            CampfireModalPageHeader pageHeader,
            NestedScrollView scrollView
    ) {
        this.rootScrollView = rootScrollView;
        this.termLinkRow = termLinkRow;
        this.termRow1 = termRow1;
        this.termRow2 = termRow2;
        this.termRow3 = termRow3;
        this.termRow4 = termRow4;
        this.termTile = termTile;
        this.acceptButton = acceptButton;
        this.pageHeader = pageHeader;
        this.scrollView = scrollView;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootScrollView;
    }

    public static BalanceTransferTermsBinding bind(View rootView) {
        // Set to the id being looked up before each lookup, so after a failed lookup it still
        // names the missing view for the error message below.
        int id;
        // Declared outside the block and assigned without a cast; the lookup's result type is
        // inferred from this variable.
        CampfireButtonPrimaryLarge acceptButton;

        // Any break out of this labelled block skips the return and lands on the throw, so only
        // the first missing id in this order is ever reported.
        missingId: {
        id = R.id.balanceTransferTermLink;
        final var termLinkRow = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (termLinkRow == null) {
            break missingId;
        }

        id = R.id.balanceTransferTermRow1;
        final var termRow1 = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (termRow1 == null) {
            break missingId;
        }

        id = R.id.balanceTransferTermRow2;
        final var termRow2 = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (termRow2 == null) {
            break missingId;
        }

        id = R.id.balanceTransferTermRow3;
        final var termRow3 = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (termRow3 == null) {
            break missingId;
        }

        id = R.id.balanceTransferTermRow4;
        final var termRow4 = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (termRow4 == null) {
            break missingId;
        }

        id = R.id.balanceTransferTermTile;
        final var termTile = (CampfireTile) ViewBindings.findChildViewById(rootView, id);
        if (termTile == null) {
            break missingId;
        }

        id = R.id.balanceTransferTermsConditionsAcceptButton;
        acceptButton = ViewBindings.findChildViewById(rootView, id);
        if (acceptButton == null) {
            break missingId;
        }

        id = R.id.balanceTransferTermsConditionsPageHeader;
        final var pageHeader = (CampfireModalPageHeader) ViewBindings.findChildViewById(rootView, id);
        if (pageHeader == null) {
            break missingId;
        }

        // The root is not looked up: the passed view is cast directly, so it must be a
        // NestedScrollView or the cast throws ClassCastException.
        final var scrollView = (NestedScrollView) rootView;

        return new BalanceTransferTermsBinding(
                scrollView,
                termLinkRow,
                termRow1,
                termRow2,
                termRow3,
                termRow4,
                termTile,
                acceptButton,
                pageHeader,
                scrollView
        );
        }

        // Reached only through a break. Example: if rows 1 and 2 are found but
        // balanceTransferTermRow3 is not, id still holds that id, and the message ends with its
        // package-qualified name, ending in id/balanceTransferTermRow3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static BalanceTransferTermsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Always inflated unattached, so the parent only supplies layout parameters; attaching is
        // a separate step below.
        View root = inflater.inflate(
                R.layout.fragment_balance_transfer_terms_and_conditions,
                parent,
                false
        );
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }

        // Runs after any attachment, so a missing child throws even though the root has already
        // been added to parent.
        return bind(root);
    }
}
