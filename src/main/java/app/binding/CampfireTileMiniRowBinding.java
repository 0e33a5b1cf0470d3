/*
 * Binds the mini-row layout: a ConstraintLayout root that holds a check box plus a content text
 * view and a value text view. inflate creates the view and hands it to bind. bind looks up the
 * three children in a fixed order and throws an error naming the first one that is absent. The
 * root is stored twice, in root and in layoutCampfireTileMiniRow, so code that uses the row's
 * layout reference and code that uses getRoot both reach the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

/**
 * Binding class for the view_campfire_tile_mini_row.xml layout view.
 */
public final class CampfireTileMiniRowBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull private final ConstraintLayout root;

    /**
     * A reference to the widget of type android.widget.CheckBox
     * with the id campfireTileMiniRowCheckBox.
     */
    @NonNull public final CheckBox campfireTileMiniRowCheckBox;
    /** The same view as the root, exposed as a layout reference. */
    @NonNull public final ConstraintLayout layoutCampfireTileMiniRow;
    /**
     * A reference to the widget of type android.widget.TextView
     * with the id txtCampfireTileMiniRowContent.
     */
    @NonNull public final TextView txtCampfireTileMiniRowContent;
    /**
     * A reference to the widget of type android.widget.TextView
     * with the id txtCampfireTileMiniRowValue.
     */
    @NonNull public final TextView txtCampfireTileMiniRowValue;

    /**
     * root and layoutCampfireTileMiniRow receive the same ConstraintLayout, so the two fields always refer to
     * one view.
     */
    private CampfireTileMiniRowBinding(
        @NonNull final ConstraintLayout root,
        @NonNull final CheckBox campfireTileMiniRowCheckBox,
        @NonNull final ConstraintLayout layoutCampfireTileMiniRow,
        @NonNull final TextView txtCampfireTileMiniRowContent,
        @NonNull final TextView txtCampfireTileMiniRowValue
    ) {
        this.root = root;
        this.campfireTileMiniRowCheckBox = campfireTileMiniRowCheckBox;
        this.layoutCampfireTileMiniRow = layoutCampfireTileMiniRow;
        this.txtCampfireTileMiniRowContent = txtCampfireTileMiniRowContent;
        this.txtCampfireTileMiniRowValue = txtCampfireTileMiniRowValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CampfireTileMiniRowBinding inflate(@NonNull final LayoutInflater inflater) {
        // Single-argument form: no parent and no attachment, so the root gets no container layout
        // params until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CampfireTileMiniRowBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        // attachToRoot is always false, so the inflater returns the new root itself rather than
        // the parent. Attachment happens by hand below, which requires a non-null parent when
        // attachToParent is true.
        final View view = inflater.inflate(R.layout.view_campfire_tile_mini_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CampfireTileMiniRowBinding bind(@NonNull final View view) {
        int id;
        // id is reassigned before each lookup, so after a miss it holds the failing id. For
        // example, if the check box and content are found but the value is absent, id ends as
        // txtCampfireTileMiniRowValue, and that name appears in the message.
        missingId: {
            id = R.id.campfireTileMiniRowCheckBox;
            final CheckBox campfireTileMiniRowCheckBox = ViewBindings.findChildViewById(view, id);
            if (campfireTileMiniRowCheckBox != null) {
                // The row's layout reference is the root itself, so it comes from casting view
                // rather than from a child search. The cast runs only after the check box is
                // found, and it throws ClassCastException if the root is not a ConstraintLayout.
                final ConstraintLayout layoutCampfireTileMiniRow = (ConstraintLayout) view;
                id = R.id.txtCampfireTileMiniRowContent;
                final TextView txtCampfireTileMiniRowContent = ViewBindings.findChildViewById(view, id);
                if (txtCampfireTileMiniRowContent != null) {
                    id = R.id.txtCampfireTileMiniRowValue;
                    final TextView txtCampfireTileMiniRowValue = ViewBindings.findChildViewById(view, id);
                    if (txtCampfireTileMiniRowValue != null) {
                        // view and layoutCampfireTileMiniRow are the same object cast the same
                        // way, and they fill the first and third constructor slots.
                        return new CampfireTileMiniRowBinding((ConstraintLayout) view, campfireTileMiniRowCheckBox, layoutCampfireTileMiniRow, txtCampfireTileMiniRowContent, txtCampfireTileMiniRowValue);
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the int id into its full package:type/entry name, which keeps the
        // error readable.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
