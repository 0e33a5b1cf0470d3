/*
 * Turns the search screen's inflated view tree into a fixed set of typed references. inflate
 * builds the tree detached and passes the root to bind. bind walks the required ids in a set order
 * and either returns a populated binding or throws, naming the first absent id. The root is a
 * CoordinatorLayout held privately and reached through getRoot. The public fields cover the padded
 * scroll view, the search field and its tile, the result and no-result containers, several texts,
 * and a contact chat tile with its action row. Only the three-argument inflate exists, so callers
 * always pass parent and the attach flag.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;


/**
 * Holds the views of fragment_search. All twelve child lookups must succeed, or bind throws.
 */
public final class SearchBinding implements ViewBinding {
    /**
     * The same object that was passed to bind. Outside code reaches it only through getRoot.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Resolved from fragmentSearchPaddedScrollView. It is a child of the root, not the root
     * itself, so the scrolling content sits below the CoordinatorLayout.
     */
    @NonNull
    public final NestedScrollView paddedScrollView;

    @NonNull
    public final TextView noSearchErrorText;

    @NonNull
    public final TextView headerText;

    /**
     * This and searchResultsContainer are two separate LinearLayouts. bind requires both to exist,
     * whichever of them the screen shows.
     */
    @NonNull
    public final LinearLayout noSearchResultsContainer;

    @NonNull
    public final TextView placeholderText;

    /**
     * Typed as CampfireOutlineTextField. If the view with id searchField has another type, the
     * assignment in bind fails with a ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final CampfireOutlineTextField searchField;

    @NonNull
    public final CampfireTile searchInputTile;

    @NonNull
    public final LinearLayout searchResultsContainer;

    @NonNull
    public final LinearLayout searchWrapper;

    @NonNull
    public final TextView subHeaderNoSearchErrorText;

    @NonNull
    public final CampfireTile contactUsChatTile;

    /**
     * Looked up from the root, not from inside contactUsChatTile, so bind does not check that this
     * row actually sits within that tile.
     */
    @NonNull
    public final CampfireTileRow contactUsChatAction;

    /**
     * Private, so bind is the only way to build one. Every argument it receives has passed a null
     * check or the root cast.
     */
    private SearchBinding(@NonNull CoordinatorLayout rootView,
            @NonNull NestedScrollView paddedScrollView, @NonNull TextView noSearchErrorText,
            @NonNull TextView headerText, @NonNull LinearLayout noSearchResultsContainer,
            @NonNull TextView placeholderText, @NonNull CampfireOutlineTextField searchField,
            @NonNull CampfireTile searchInputTile,
            @NonNull LinearLayout searchResultsContainer, @NonNull LinearLayout searchWrapper,
            @NonNull TextView subHeaderNoSearchErrorText, @NonNull CampfireTile contactUsChatTile,
            @NonNull CampfireTileRow contactUsChatAction) {
        this.rootView = rootView;
        this.paddedScrollView = paddedScrollView;
        this.noSearchErrorText = noSearchErrorText;
        this.headerText = headerText;
        this.noSearchResultsContainer = noSearchResultsContainer;
        this.placeholderText = placeholderText;
        this.searchField = searchField;
        this.searchInputTile = searchInputTile;
        this.searchResultsContainer = searchResultsContainer;
        this.searchWrapper = searchWrapper;
        this.subHeaderNoSearchErrorText = subHeaderNoSearchErrorText;
        this.contactUsChatTile = contactUsChatTile;
        this.contactUsChatAction = contactUsChatAction;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached so bind works on the bare root, then adds it to parent on request.
     * attachToParent true with a null parent throws from addView.
     */
    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only so the root's layout params can be built. Attaching is deferred so
        // that bind inspects the layout's own root, not parent, which inflating attached would
        // return.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            // If bind then throws, the root has already been added to parent and stays there.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No field here is the root itself. Every field comes from a lookup, and the root type is
     * checked only by the cast when the binding is built.
     */
    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, and the throw after the block reads it to name
        // the missing view.
        int id;
        // Labeled block: a break skips the return and lands on the throw that follows the block.
        missingId: {
            id = R.id.fragmentSearchPaddedScrollView;
            // findChildViewById searches the root's children and their subtrees, never the root
            // itself, so an id placed on the root would be reported missing.
            NestedScrollView paddedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (paddedScrollView == null) {
                break missingId;
            }

            // The error message uses the resource id, not the field name. A missing
            // noSearchErrorText is reported as headerNoSearchErrorTxt.
            id = R.id.headerNoSearchErrorTxt;
            TextView noSearchErrorText = ViewBindings.findChildViewById(rootView, id);
            if (noSearchErrorText == null) {
                break missingId;
            }

            id = R.id.headerTxt;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.noSearchResultsTileContainer;
            LinearLayout noSearchResultsContainer = ViewBindings.findChildViewById(rootView, id);
            if (noSearchResultsContainer == null) {
                break missingId;
            }

            id = R.id.placeholderTextView;
            TextView placeholderText = ViewBindings.findChildViewById(rootView, id);
            if (placeholderText == null) {
                break missingId;
            }

            // One of the few lookups whose resource id matches the field name exactly.
            id = R.id.searchField;
            CampfireOutlineTextField searchField = ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = R.id.searchInputTile;
            CampfireTile searchInputTile = ViewBindings.findChildViewById(rootView, id);
            if (searchInputTile == null) {
                break missingId;
            }

            id = R.id.searchResultsTileContainer;
            LinearLayout searchResultsContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsContainer == null) {
                break missingId;
            }

            id = R.id.searchWrapper;
            LinearLayout searchWrapper = ViewBindings.findChildViewById(rootView, id);
            if (searchWrapper == null) {
                break missingId;
            }

            // A missing subHeaderNoSearchErrorText is likewise reported under
            // subHeaderNoSearchErrorTxt.
            id = R.id.subHeaderNoSearchErrorTxt;
            TextView subHeaderNoSearchErrorText = ViewBindings.findChildViewById(rootView, id);
            if (subHeaderNoSearchErrorText == null) {
                break missingId;
            }

            id = R.id.tileContactUsChat;
            CampfireTile contactUsChatTile = ViewBindings.findChildViewById(rootView, id);
            if (contactUsChatTile == null) {
                break missingId;
            }

            // Placed last, so a layout missing both the chat tile and its action row is reported
            // as missing tileContactUsChat only.
            id = R.id.tileContactUsChatAction;
            CampfireTileRow contactUsChatAction = ViewBindings.findChildViewById(rootView, id);
            if (contactUsChatAction == null) {
                break missingId;
            }

            // Because the root is cast only here, a root that is not a CoordinatorLayout is
            // detected after every child lookup has passed, as a ClassCastException.
            return new SearchBinding((CoordinatorLayout) rootView, paddedScrollView,
                    noSearchErrorText, headerText, noSearchResultsContainer, placeholderText,
                    searchField, searchInputTile, searchResultsContainer, searchWrapper,
                    subHeaderNoSearchErrorText, contactUsChatTile, contactUsChatAction);
        }
        // Reached only through a break. id names the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so bind declares no throws clause. The failure surfaces at
        // whichever inflate or bind call met the mismatched layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
