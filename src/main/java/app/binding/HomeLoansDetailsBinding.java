/*
 * Binds the home loans details layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up eight required ids in a fixed order
 * and returns a binding only if all are found; otherwise it throws, naming the first missing id.
 * The root must be an android.widget.ScrollView and is cast rather than looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireSelect;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding definition for {@link R.layout#fragment_home_loans_details} to easily bind references to various widgets.
 */
public final class HomeLoansDetailsBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ScrollView; getRoot returns it.
     */
    private final ScrollView rootScrollView;
    public final CampfireTileHeaderRow amountHeaderRow;
    /**
     * Found under the id txtEstimatedBorrowingAmount and cast to CampfireTileRow, so the view
     * under that id must be a CampfireTileRow.
     */
    public final CampfireTileRow borrowingAmountRow;
    public final CampfireOutlineTextField depositField;
    public final CampfireModalPageHeader pageHeader;
    public final CampfireOutlineTextField propertyField;
    public final MaterialButton nextButton;
    public final CampfireSelect timingField;
    public final CampfireTileHeaderRow timingHeaderRow;

    /**
     * Only bind calls this, with the root first and then the found views in this positional order;
     * both header rows share a type, so their order matters.
     */
    private HomeLoansDetailsBinding(
            ScrollView rootScrollView,
            MaterialButton nextButton,
            CampfireTileHeaderRow amountHeaderRow,
            CampfireOutlineTextField depositField,
            CampfireModalPageHeader pageHeader,
            CampfireOutlineTextField propertyField,
            CampfireSelect timingField,
            CampfireTileHeaderRow timingHeaderRow,
            CampfireTileRow borrowingAmountRow
    ) {
        this.rootScrollView = rootScrollView;
        this.nextButton = nextButton;
        this.amountHeaderRow = amountHeaderRow;
        this.depositField = depositField;
        this.pageHeader = pageHeader;
        this.propertyField = propertyField;
        this.timingField = timingField;
        this.timingHeaderRow = timingHeaderRow;
        this.borrowingAmountRow = borrowingAmountRow;
    }

    @Override
    public ScrollView getRoot() {
        return rootScrollView;
    }

    public static HomeLoansDetailsBinding bind(View rootView) {
        // Updated before each lookup; after a failed lookup it still names the view that was not
        // found.
        int id;
        // Declared outside the labelled block and assigned without a cast, the lookup's type being
        // inferred from this variable.
        MaterialButton nextButton;

        // A break at any null check skips the return and goes to the throw, so later lookups never
        // run once one fails.
        missingId: {
        id = R.id.btnHomeLoansDetailsNext;
        nextButton = ViewBindings.findChildViewById(rootView, id);
        if (nextButton == null) {
            break missingId;
        }

        id = R.id.homeLoansAmountHeaderRow;
        final var amountHeaderRow = (CampfireTileHeaderRow) ViewBindings.findChildViewById(rootView, id);
        if (amountHeaderRow == null) {
            break missingId;
        }

        id = R.id.homeLoansDetailsDepositField;
        final var depositField = (CampfireOutlineTextField) ViewBindings.findChildViewById(rootView, id);
        if (depositField == null) {
            break missingId;
        }

        id = R.id.homeLoansDetailsPageHeader;
        final var pageHeader = (CampfireModalPageHeader) ViewBindings.findChildViewById(rootView, id);
        if (pageHeader == null) {
            break missingId;
        }

        id = R.id.homeLoansDetailsPropertyField;
        final var propertyField = (CampfireOutlineTextField) ViewBindings.findChildViewById(rootView, id);
        if (propertyField == null) {
            break missingId;
        }

        id = R.id.homeLoansTimingField;
        // The timing field is a CampfireSelect, while the deposit and property fields are
        // CampfireOutlineTextField.
        final var timingField = (CampfireSelect) ViewBindings.findChildViewById(rootView, id);
        if (timingField == null) {
            break missingId;
        }

        id = R.id.homeLoansTimingHeaderRow;
        final var timingHeaderRow = (CampfireTileHeaderRow) ViewBindings.findChildViewById(rootView, id);
        if (timingHeaderRow == null) {
            break missingId;
        }

        id = R.id.txtEstimatedBorrowingAmount;
        final var borrowingAmountRow = (CampfireTileRow) ViewBindings.findChildViewById(rootView, id);
        if (borrowingAmountRow == null) {
            break missingId;
        }

        // The root is cast here only after all eight lookups pass; a root that is not a ScrollView
        // throws ClassCastException rather than the missing-id exception.
        return new HomeLoansDetailsBinding(
                (ScrollView) rootView,
                nextButton,
                amountHeaderRow,
                depositField,
                pageHeader,
                propertyField,
                timingField,
                timingHeaderRow,
                borrowingAmountRow
        );
        }

        // Example: if the layout lacks homeLoansTimingField, the first five lookups succeed, id
        // stays at homeLoansTimingField, and its package-qualified resource name completes the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static HomeLoansDetailsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated without attaching, so the parent only supplies layout parameters.
        View root = inflater.inflate(
                R.layout.fragment_home_loans_details,
                parent,
                false
        );
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }

        // Runs after any attach, so a missing child throws after the root is already in parent.
        return bind(root);
    }
}
