/*
 * Binds the new-recipient form: a ScrollView holding a recipient container, a continue button, a
 * tab toggle, and a save-recipient tile with its row. inflate creates the view and passes it to
 * bind. bind treats the root as the scroll container, finds the five children in order, and throws
 * on the first that is missing. The root is exposed twice, through getRoot and through
 * scrollContainer, and both return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireButtonToggle;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

/**
 * Binding class for the fragment_base_new_recipient.xml layout view.
 */
public final class NewRecipientBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final ScrollView root;

    /** The same view as the root, exposed as a scroll container reference. */
    @NonNull public final ScrollView scrollContainer;
    /**
     * A reference to the widget of type android.widget.LinearLayout
     * with the id newRecipientContainer.
     */
    @NonNull public final LinearLayout recipientContainer;
    /**
     * A reference to the widget of type com.google.android.material.button.MaterialButton
     * with the id newRecipientContinueButton.
     */
    @NonNull public final MaterialButton continueButton;
    /**
     * A reference to the widget of type CampfireButtonToggle
     * with the id newRecipientTabToggle.
     */
    @NonNull public final CampfireButtonToggle tabToggle;
    /**
     * A reference to the widget of type CampfireTileRow
     * with the id rowSaveRecipient.
     */
    @NonNull public final CampfireTileRow saveRecipientRow;
    /**
     * A reference to the widget of type CampfireTile
     * with the id saveRecipientLayout.
     */
    @NonNull public final CampfireTile saveRecipientTile;

    /**
     * root and scrollContainer are given the same ScrollView by bind. Code that scrolls through
     * scrollContainer is therefore acting on the view that getRoot returns.
     */
    private NewRecipientBinding(
        @NonNull final ScrollView root,
        @NonNull final ScrollView scrollContainer,
        @NonNull final LinearLayout recipientContainer,
        @NonNull final MaterialButton continueButton,
        @NonNull final CampfireButtonToggle tabToggle,
        @NonNull final CampfireTileRow saveRecipientRow,
        @NonNull final CampfireTile saveRecipientTile
    ) {
        this.root = root;
        this.scrollContainer = scrollContainer;
        this.recipientContainer = recipientContainer;
        this.continueButton = continueButton;
        this.tabToggle = tabToggle;
        this.saveRecipientRow = saveRecipientRow;
        this.saveRecipientTile = saveRecipientTile;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static NewRecipientBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // The parent only supplies layout params to the inflater. Attachment is always done by the
        // explicit addView below, which needs a non-null parent when attachToParent is true.
        final View view = inflater.inflate(R.layout.fragment_base_new_recipient, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NewRecipientBinding bind(@NonNull final View view) {
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ScrollView throws
            // ClassCastException even when every child is present. The missing-view error is never
            // reached in that case.
            final ScrollView scrollContainer = (ScrollView) view;
            id = R.id.newRecipientContainer;
            // id changes before each search. For example, if the container, button and toggle are
            // found but rowSaveRecipient is not, the message names rowSaveRecipient, and
            // saveRecipientLayout is never searched.
            final LinearLayout recipientContainer = ViewBindings.findChildViewById(view, id);
            if (recipientContainer != null) {
                id = R.id.newRecipientContinueButton;
                final MaterialButton continueButton = ViewBindings.findChildViewById(view, id);
                if (continueButton != null) {
                    id = R.id.newRecipientTabToggle;
                    final CampfireButtonToggle tabToggle = ViewBindings.findChildViewById(view, id);
                    if (tabToggle != null) {
                        id = R.id.rowSaveRecipient;
                        final CampfireTileRow saveRecipientRow = ViewBindings.findChildViewById(view, id);
                        if (saveRecipientRow != null) {
                            id = R.id.saveRecipientLayout;
                            final CampfireTile saveRecipientTile = ViewBindings.findChildViewById(view, id);
                            if (saveRecipientTile != null) {
                                // scrollContainer fills both the root and scrollContainer
                                // parameters, which keeps the two fields identical.
                                return new NewRecipientBinding(scrollContainer, scrollContainer, recipientContainer, continueButton, tabToggle, saveRecipientRow, saveRecipientTile);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName gives the full resource name of the first missing id. If the id itself
        // is unknown, it throws Resources.NotFoundException instead.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
