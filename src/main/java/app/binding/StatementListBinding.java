/*
 * Binds the fragment_statement_list layout: a LinearLayout root holding a MaterialButton, a page
 * header and a CampfireInfinityScroll. inflate builds the tree, and bind finds the three children
 * in order. bind returns them together or throws for the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireInfinityScroll;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import com.google.android.material.button.MaterialButton;

/**
 * View binding for the fragment_statement_list layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class StatementListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton notEnabledButton;

    @NonNull
    public final CampfirePageHeader header;

    @NonNull
    public final CampfireInfinityScroll infinityScroll;

    private StatementListBinding(@NonNull LinearLayout rootView,
                                 @NonNull MaterialButton notEnabledButton,
                                 @NonNull CampfirePageHeader header,
                                 @NonNull CampfireInfinityScroll infinityScroll) {
        this.rootView = rootView;
        this.notEnabledButton = notEnabledButton;
        this.header = header;
        this.infinityScroll = infinityScroll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatementListBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root, which bind needs. Any
        // attaching is done by addView below, which requires a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_statement_list, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatementListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups run in the order button, header, scroll view. The first null breaks out of
            // the labelled block and skips the constructor.
            id = R.id.fenteTixNotEnabledButton;
            MaterialButton notEnabledButton = ViewBindings.findChildViewById(rootView, id);
            if (notEnabledButton == null) {
                break missingId;
            }

            id = R.id.fenteTixNotEnabledHeader;
            CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // This is the last required child; reaching the return below means all three
            // references are non-null.
            id = R.id.fentetixInfinityScroll;
            CampfireInfinityScroll infinityScroll = ViewBindings.findChildViewById(rootView, id);
            if (infinityScroll == null) {
                break missingId;
            }

            // The root cast runs after every lookup, so a root that is not a LinearLayout throws
            // ClassCastException instead of the missing-view error.
            return new StatementListBinding((LinearLayout) rootView, notEnabledButton, header,
                    infinityScroll);
        }
        // The message carries the resource name, e.g. "Missing required view with ID:
        // <package>:id/fenteTixNotEnabledHeader".
        String missingId = rootView.getResources().getResourceName(id);
        // Because this throws, bind never returns a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
