/*
 * Builds a typed holder for the goal categories screen. inflate creates the tree, and bind finds
 * the next button, categories list, scroll view and page header under the CoordinatorLayout root.
 * The first view missing in lookup order stops bind with a NullPointerException carrying its
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireListTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import com.google.android.material.button.MaterialButton;

public final class GoalCategoriesBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final CampfireListTile categoriesList;

    public final MaterialButton nextButton;

    public final NestedScrollView nestedScrollView;

    public final CampfirePageHeader pageHeader;

    private GoalCategoriesBinding(CoordinatorLayout rootView,
            CampfireListTile categoriesList, MaterialButton nextButton,
            NestedScrollView nestedScrollView, CampfirePageHeader pageHeader) {
        this.rootView = rootView;
        this.categoriesList = categoriesList;
        this.nextButton = nextButton;
        this.nestedScrollView = nestedScrollView;
        this.pageHeader = pageHeader;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static GoalCategoriesBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView keeps bind's input the layout
        // root even when attaching. parent may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_goal_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GoalCategoriesBinding bind(View rootView) {
        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            // The button is looked up before the list, although the fields list categoriesList
            // first. So with both missing, the message names btnGoalCategoriesNext.
            id = R.id.btnGoalCategoriesNext;
            MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.goalCategoriesList;
            CampfireListTile categoriesList = ViewBindings.findChildViewById(rootView, id);
            if (categoriesList == null) {
                break missingId;
            }

            id = R.id.goalCategoriesNestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.goalCategoriesPageHeader;
            CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
            if (pageHeader == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout. This cast runs only after all four lookups
            // pass, so a missing view is reported before a wrong root type.
            return new GoalCategoriesBinding((CoordinatorLayout) rootView, categoriesList, nextButton,
                    nestedScrollView, pageHeader);
        }
        // id still holds the id of the lookup that broke out, for example
        // R.id.goalCategoriesPageHeader when only the header is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
