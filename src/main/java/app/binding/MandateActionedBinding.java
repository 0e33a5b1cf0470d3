/*
 * Binds the actioned-mandate screen: a NestedScrollView with an action button, a modal header, a
 * keep-in-mind tile with its header and description rows, and a payee row. Both inflate overloads
 * end in bind, which resolves the six children in a fixed order and throws an error naming the
 * first one absent. Callers read the public fields to fill in text and wire actions; the binding
 * itself sets nothing on the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

/**
 * Binding class for the activity_mandate_actioned.xml layout view.
 */
public final class MandateActionedBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final NestedScrollView root;

    /**
     * A reference to the widget of type com.google.android.material.button.MaterialButton
     * with the id mandateActionedButton.
     */
    @NonNull public final MaterialButton actionedButton;
    /**
     * A reference to the widget of type CampfireModalHeader
     * with the id mandateActionedHeader.
     */
    @NonNull public final CampfireModalHeader actionedHeader;
    /**
     * A reference to the widget of type CampfireTile
     * with the id mandateActionedKeepInMindTile.
     */
    @NonNull public final CampfireTile keepInMindTile;
    /**
     * A reference to the widget of type CampfireTileLabelRow
     * with the id vMandateActionedDescription.
     */
    @NonNull public final CampfireTileLabelRow keepInMindDescription;
    /**
     * A reference to the widget of type CampfireTileHeaderRow
     * with the id vMandateActionedKeepInMindHeader.
     */
    @NonNull public final CampfireTileHeaderRow keepInMindHeader;
    /**
     * A reference to the widget of type CampfireTileLabelRow
     * with the id vMandateActionedPayee.
     */
    @NonNull public final CampfireTileLabelRow payeeRow;

    /**
     * Takes the root and six children in the order that bind resolves them. Because the fields are
     * final, an instance never changes which views it points at.
     */
    private MandateActionedBinding(
        @NonNull final NestedScrollView root,
        @NonNull final MaterialButton actionedButton,
        @NonNull final CampfireModalHeader actionedHeader,
        @NonNull final CampfireTile keepInMindTile,
        @NonNull final CampfireTileLabelRow keepInMindDescription,
        @NonNull final CampfireTileHeaderRow keepInMindHeader,
        @NonNull final CampfireTileLabelRow payeeRow
    ) {
        this.root = root;
        this.actionedButton = actionedButton;
        this.actionedHeader = actionedHeader;
        this.keepInMindTile = keepInMindTile;
        this.keepInMindDescription = keepInMindDescription;
        this.keepInMindHeader = keepInMindHeader;
        this.payeeRow = payeeRow;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static MandateActionedBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root has no container layout
        // params until a caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MandateActionedBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // The parent only informs layout params here. Attaching is done separately below and needs
        // parent to be non-null when attachToParent is true.
        final View view = inflater.inflate(R.layout.activity_mandate_actioned, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MandateActionedBinding bind(@NonNull final View view) {
        int id;
        // id tracks the current lookup, so the throw names the earliest absent view. For example,
        // if the button, header and tile are found but vMandateActionedDescription is missing,
        // that id is reported, and the header and payee rows are not searched.
        missingId: {
            id = R.id.mandateActionedButton;
            final MaterialButton actionedButton = ViewBindings.findChildViewById(view, id);
            if (actionedButton != null) {
                id = R.id.mandateActionedHeader;
                final CampfireModalHeader actionedHeader = ViewBindings.findChildViewById(view, id);
                if (actionedHeader != null) {
                    id = R.id.mandateActionedKeepInMindTile;
                    final CampfireTile keepInMindTile = ViewBindings.findChildViewById(view, id);
                    if (keepInMindTile != null) {
                        id = R.id.vMandateActionedDescription;
                        // keepInMindDescription and payeeRow are both CampfireTileLabelRow found
                        // by different ids. A view of another class under either id raises
                        // ClassCastException here rather than the missing-view error.
                        final CampfireTileLabelRow keepInMindDescription = ViewBindings.findChildViewById(view, id);
                        if (keepInMindDescription != null) {
                            id = R.id.vMandateActionedKeepInMindHeader;
                            final CampfireTileHeaderRow keepInMindHeader = ViewBindings.findChildViewById(view, id);
                            if (keepInMindHeader != null) {
                                id = R.id.vMandateActionedPayee;
                                final CampfireTileLabelRow payeeRow = ViewBindings.findChildViewById(view, id);
                                if (payeeRow != null) {
                                    // keepInMindDescription and payeeRow share a type, so swapping
                                    // them in this call would compile unnoticed. The argument
                                    // order must match the constructor. The root cast throws if
                                    // the top view is not a NestedScrollView.
                                    return new MandateActionedBinding((NestedScrollView) view, actionedButton, actionedHeader, keepInMindTile, keepInMindDescription, keepInMindHeader, payeeRow);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName expands the int id into its package:type/entry name. It throws
        // Resources.NotFoundException if the id is unknown.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
