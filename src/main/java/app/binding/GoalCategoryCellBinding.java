/*
 * Holds typed references to a category cell's image, radio button and name text, and to its
 * LinearLayout root, which is also exposed as container. Inflating creates the layout and hands
 * its root to bind. bind looks up the three children in that order and throws on the first one
 * absent, naming its id.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.images.ProductImage;


public final class GoalCategoryCellBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ProductImage goalCategoryImage;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final TextView categoryNameText;

    /**
     * Only bind calls this, after every lookup has returned a view.
     */
    private GoalCategoryCellBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull ProductImage goalCategoryImage,
            @NonNull RadioButton radioButton, @NonNull TextView categoryNameText) {
        this.rootView = rootView;
        this.container = container;
        this.goalCategoryImage = goalCategoryImage;
        this.radioButton = radioButton;
        this.categoryNameText = categoryNameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoalCategoryCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoalCategoryCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind gets the cell's own root; when asked, the cell is added
        // to the parent afterwards.
        View root = inflater.inflate(R.layout.goal_category_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoalCategoryCellBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A root of any other class fails here with ClassCastException before any child is
            // searched.
            LinearLayout container = (LinearLayout) rootView;

            // Field names differ from the layout ids, so this image is found under
            // imgGoalCategory, and a missing one is reported by that name.
            id = R.id.imgGoalCategory;
            ProductImage goalCategoryImage = ViewBindings.findChildViewById(rootView, id);
            if (goalCategoryImage == null) {
                break missingId;
            }

            id = R.id.radioButton;
            RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            id = R.id.txtGoalCategoryName;
            TextView categoryNameText = ViewBindings.findChildViewById(rootView, id);
            if (categoryNameText == null) {
                break missingId;
            }

            return new GoalCategoryCellBinding((LinearLayout) rootView, container, goalCategoryImage, radioButton, categoryNameText);
        }
        // Reached only through a break; getResourceName turns the last id tried into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
