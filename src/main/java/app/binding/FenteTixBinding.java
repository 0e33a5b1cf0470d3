/*
 * Binds the FenteTix layout to typed fields. inflate builds the view tree from the layout resource
 * and passes the root to bind. bind tries fourteen required ids in a fixed order, each cast to its
 * widget class. It returns one binding holding every view only when all are found; otherwise it
 * throws, naming the first missing id. The root must be a CoordinatorLayout, and the
 * NestedScrollView is a child found by id. The fields are final, set once by a private constructor
 * whose parameter order differs from the field order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding definition for {@link R.layout#fragment_fentetix} to easily bind references to various widgets.
 */
public final class FenteTixBinding implements ViewBinding {

    /**
     * The view given to bind, cast to CoordinatorLayout and returned by getRoot; no lookup is made
     * for it.
     */
    private final CoordinatorLayout rootLayout;
    public final CampfireAlert accountsListAlert;
    public final CampfireTile accountsListTile;
    /**
     * eligibleAccountsLayout holds the view with id fenteTixNoAccountsEligible, and
     * ineligibleAccountsLayout the one with fenteTixNoAccountsIneligible. Lookups go by id, not
     * by field name.
     */
    public final LinearLayout eligibleAccountsLayout;
    /**
     * Holds the view with id fenteTixEligiblePageHeader; ineligiblePageHeader holds
     * fenteTixIneligiblePageHeader, and both are CampfirePageHeader.
     */
    public final CampfirePageHeader eligiblePageHeader;
    /**
     * Found under fenteTixIneligibleBtn; setUpButton and learnMoreButton are found under
     * btnFenteTixSetUp and btnFenteTixLearnMore.
     */
    public final MaterialButton ineligibleButton;
    public final LinearLayout ineligibleAccountsLayout;
    public final CampfirePageHeader ineligiblePageHeader;
    public final MaterialButton learnMoreButton;
    public final NestedScrollView paddedScrollView;
    public final MaterialButton setUpButton;
    /**
     * The three point rows and the subheading row are found under ids beginning with
     * eStatementSignUp; the subheading is a CampfireTileHeaderRow, not a CampfireTileRow.
     */
    public final CampfireTileRow signUpPoint1Row;
    public final CampfireTileRow signUpPoint2Row;
    public final CampfireTileRow signUpPoint3Row;
    public final CampfireTileHeaderRow signUpSubheadingRow;

    /**
     * bind passes its arguments in this positional order, which follows the lookup order rather
     * than the field order above; swapping two arguments of the same type would compile but bind
     * the wrong views.
     */
    private FenteTixBinding(
            CoordinatorLayout rootLayout,
            MaterialButton learnMoreButton,
            MaterialButton setUpButton,
            CampfireTileRow signUpPoint1Row,
            CampfireTileRow signUpPoint2Row,
            CampfireTileRow signUpPoint3Row,
            CampfireTileHeaderRow signUpSubheadingRow,
            CampfirePageHeader eligiblePageHeader,
            MaterialButton ineligibleButton,
            CampfirePageHeader ineligiblePageHeader,
            LinearLayout eligibleAccountsLayout,
            LinearLayout ineligibleAccountsLayout,
            NestedScrollView paddedScrollView,
            CampfireAlert accountsListAlert,
            CampfireTile accountsListTile
    ) {
        this.rootLayout = rootLayout;
        this.learnMoreButton = learnMoreButton;
        this.setUpButton = setUpButton;
        this.signUpPoint1Row = signUpPoint1Row;
        this.signUpPoint2Row = signUpPoint2Row;
        this.signUpPoint3Row = signUpPoint3Row;
        this.signUpSubheadingRow = signUpSubheadingRow;
        this.eligiblePageHeader = eligiblePageHeader;
        this.ineligibleButton = ineligibleButton;
        this.ineligiblePageHeader = ineligiblePageHeader;
        this.eligibleAccountsLayout = eligibleAccountsLayout;
        this.ineligibleAccountsLayout = ineligibleAccountsLayout;
        this.paddedScrollView = paddedScrollView;
        this.accountsListAlert = accountsListAlert;
        this.accountsListTile = accountsListTile;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    public static FenteTixBinding bind(View rootView) {
        // Assigned before each lookup, so when a lookup returns null it still holds the id that
        // failed.
        int id;
        // Declared ahead of the labelled block and assigned without a cast, its type being
        // inferred from this declaration; the other results are local to the block.
        MaterialButton learnMoreButton;

        // A break from any of the fourteen null checks leaves this block, skips the return and
        // reaches the throw.
        missingId: {
        id = R.id.btnFenteTixLearnMore;
        learnMoreButton = ViewBindings.findChildViewById(rootView, id);
        if (learnMoreButton == null) {
            break missingId;
        }

        id = R.id.btnFenteTixSetUp;
        final var setUpButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (setUpButton == null) {
            break missingId;
        }

        id = R.id.eStatementSignUpPoint1;
        final var signUpPoint1Row = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (signUpPoint1Row == null) {
            break missingId;
        }

        id = R.id.eStatementSignUpPoint2;
        final var signUpPoint2Row = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (signUpPoint2Row == null) {
            break missingId;
        }

        id = R.id.eStatementSignUpPoint3;
        final var signUpPoint3Row = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (signUpPoint3Row == null) {
            break missingId;
        }

        id = R.id.eStatementSignUpSubHeading;
        final var signUpSubheadingRow = (CampfireTileHeaderRow) ViewBindings.findChildViewById(rootView, id);
        if (signUpSubheadingRow == null) {
            break missingId;
        }

        id = R.id.fenteTixEligiblePageHeader;
        final var eligiblePageHeader = (CampfirePageHeader) ViewBindings.findChildViewById(rootView, id);
        if (eligiblePageHeader == null) {
            break missingId;
        }

        id = R.id.fenteTixIneligibleBtn;
        final var ineligibleButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (ineligibleButton == null) {
            break missingId;
        }

        id = R.id.fenteTixIneligiblePageHeader;
        final var ineligiblePageHeader = (CampfirePageHeader) ViewBindings.findChildViewById(rootView, id);
        if (ineligiblePageHeader == null) {
            break missingId;
        }

        id = R.id.fenteTixNoAccountsEligible;
        // The two no-accounts layouts are both LinearLayout, so a swapped id would not fail the
        // cast and would go unnoticed here.
        final var eligibleAccountsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (eligibleAccountsLayout == null) {
            break missingId;
        }

        id = R.id.fenteTixNoAccountsIneligible;
        final var ineligibleAccountsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (ineligibleAccountsLayout == null) {
            break missingId;
        }

        id = R.id.fragmentFenteTixPaddedScrollView;
        // The scroll view is a child of the root and is looked up, unlike in layouts where the
        // scroll view is the root itself.
        final var paddedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
        if (paddedScrollView == null) {
            break missingId;
        }

        id = R.id.statementAccountsListAlert;
        final var accountsListAlert = (CampfireAlert) ViewBindings.findChildViewById(rootView, id);
        if (accountsListAlert == null) {
            break missingId;
        }

        id = R.id.statementAccountsListTile;
        final var accountsListTile = (CampfireTile) ViewBindings.findChildViewById(rootView, id);
        if (accountsListTile == null) {
            break missingId;
        }

        // The root cast happens only after all fourteen lookups succeed; if rootView is not a
        // CoordinatorLayout, ClassCastException is thrown instead of the missing-id exception.
        return new FenteTixBinding(
                (CoordinatorLayout) rootView,
                learnMoreButton,
                setUpButton,
                signUpPoint1Row,
                signUpPoint2Row,
                signUpPoint3Row,
                signUpSubheadingRow,
                eligiblePageHeader,
                ineligibleButton,
                ineligiblePageHeader,
                eligibleAccountsLayout,
                ineligibleAccountsLayout,
                paddedScrollView,
                accountsListAlert,
                accountsListTile
        );
        }

        // Example: with every id found except statementAccountsListAlert, the first thirteen
        // lookups pass, id is left at statementAccountsListAlert, and the message ends with its
        // package-qualified resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FenteTixBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Always inflated with attach false, so the parent only provides layout parameters and the
        // returned view is the layout's own root.
        View root = inflater.inflate(
                R.layout.fragment_fentetix,
                parent,
                false
        );
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }

        // Binding after the optional attach means a failed lookup throws with the root already
        // added to parent.
        return bind(root);
    }
}
