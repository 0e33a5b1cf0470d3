/*
 * Builds a typed holder for the search see-all screen. inflate creates the tree, and bind finds
 * the padded scroll view, the list wrapper, the results tile container and the header text under a
 * CoordinatorLayout root. The first of these that is absent, in that order, ends bind with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class SearchSeeAllBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final LinearLayout listWrapper;

    public final NestedScrollView scrollView;

    public final LinearLayout tileContainer;

    public final TextView searchHeader;

    private SearchSeeAllBinding(CoordinatorLayout rootView,
            NestedScrollView scrollView, LinearLayout listWrapper,
            LinearLayout tileContainer, TextView searchHeader) {
        this.rootView = rootView;
        this.listWrapper = listWrapper;
        this.scrollView = scrollView;
        this.tileContainer = tileContainer;
        this.searchHeader = searchHeader;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static SearchSeeAllBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is only used for layout params, so bind sees the layout root whether or not
        // addView attaches it. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_search_see_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchSeeAllBinding bind(View rootView) {
        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            id = R.id.fragmentSearchSeeAllPaddedScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.searchListWrapper;
            LinearLayout listWrapper = ViewBindings.findChildViewById(rootView, id);
            if (listWrapper == null) {
                break missingId;
            }

            // listWrapper and tileContainer are both LinearLayout, so swapping their ids or
            // constructor arguments would still compile. The tile container comes from
            // R.id.searchSeeAllResultsTileContainer.
            id = R.id.searchSeeAllResultsTileContainer;
            LinearLayout tileContainer = ViewBindings.findChildViewById(rootView, id);
            if (tileContainer == null) {
                break missingId;
            }

            id = R.id.txtSearchHeader;
            TextView searchHeader = ViewBindings.findChildViewById(rootView, id);
            if (searchHeader == null) {
                break missingId;
            }

            // The constructor takes scrollView before listWrapper, unlike the field order. The
            // CoordinatorLayout cast runs only once all four lookups pass.
            return new SearchSeeAllBinding((CoordinatorLayout) rootView, scrollView, listWrapper,
                    tileContainer, searchHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
