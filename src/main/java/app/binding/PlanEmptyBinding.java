/*
 * Wraps an already inflated plan-empty layout. bind casts the root to a LinearLayout, stored as
 * both rootView and content, and finds the single planEmpty child under it. It throws a
 * NullPointerException naming planEmpty if that child is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class PlanEmptyBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout content;

    public final LinearLayout planEmpty;

    private PlanEmptyBinding(LinearLayout rootView, LinearLayout content,
            LinearLayout planEmpty) {
        this.rootView = rootView;
        this.content = content;
        this.planEmpty = planEmpty;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PlanEmptyBinding bind(View rootView) {
        // The cast runs before the lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when planEmpty is also missing.
        LinearLayout content = (LinearLayout) rootView;

        // Breaks out with id set to the missing view.
        int id;
        missingId: {
            id = R.id.planEmpty;
            LinearLayout planEmpty = ViewBindings.findChildViewById(rootView, id);
            if (planEmpty == null) {
                break missingId;
            }

            return new PlanEmptyBinding((LinearLayout) rootView, content, planEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
