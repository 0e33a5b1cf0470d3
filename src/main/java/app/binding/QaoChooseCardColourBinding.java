/*
 * Provides typed references to the views of the card colour screen: a continue button, a colour
 * preview image, a modal heading, a list tile and a NestedScrollView. All sit under a
 * CoordinatorLayout root that getRoot returns and that coordinatorLayout also holds. inflate
 * builds the layout and passes its root to bind, which looks up the five children by id and
 * throws, naming the first one not found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireListTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;


public final class QaoChooseCardColourBinding implements ViewBinding {
    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageView cardColourPreview;

    /**
     * Same object as rootView, cast from the root rather than looked up.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final CampfireModalPageHeader chooseCardColourHeading;

    @NonNull
    public final CampfireListTile cardColourListView;

    /**
     * A scroll view inside the root, found by id; it is a separate object from the root.
     */
    @NonNull
    public final NestedScrollView cardColourScrollView;

    private QaoChooseCardColourBinding(@NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton continueButton, @NonNull ImageView cardColourPreview,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull CampfireModalPageHeader chooseCardColourHeading,
            @NonNull CampfireListTile cardColourListView,
            @NonNull NestedScrollView cardColourScrollView) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.cardColourPreview = cardColourPreview;
        this.coordinatorLayout = coordinatorLayout;
        this.chooseCardColourHeading = chooseCardColourHeading;
        this.cardColourListView = cardColourListView;
        this.cardColourScrollView = cardColourScrollView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QaoChooseCardColourBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind gets this layout's root and not the parent;
        // attaching happens only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_qao_choose_card_colour, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QaoChooseCardColourBinding bind(@NonNull View rootView) {
        // Records the id of each lookup in turn so the exception below can name the first view
        // that is absent.
        int id;
        missingId: {
            id = R.id.btnQaoChooseCardColourContinue;
            MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.imgQaoCardColourPreview;
            ImageView cardColourPreview = ViewBindings.findChildViewById(rootView, id);
            if (cardColourPreview == null) {
                break missingId;
            }

            // The cast is placed after two lookups. A wrong root class raises ClassCastException
            // only if the button and the preview were both found; otherwise the missing-view
            // exception comes first.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.qaoChooseCardColourHeading;
            // Found under qaoChooseCardColourHeading, so a failure message names that id rather
            // than the field.
            CampfireModalPageHeader chooseCardColourHeading = ViewBindings.findChildViewById(rootView, id);
            if (chooseCardColourHeading == null) {
                break missingId;
            }

            id = R.id.qaoChooseCardColourListView;
            CampfireListTile cardColourListView = ViewBindings.findChildViewById(rootView, id);
            if (cardColourListView == null) {
                break missingId;
            }

            id = R.id.qaoChooseCardColourNestedScrollView;
            NestedScrollView cardColourScrollView = ViewBindings.findChildViewById(rootView, id);
            if (cardColourScrollView == null) {
                break missingId;
            }

            return new QaoChooseCardColourBinding((CoordinatorLayout) rootView, continueButton,
                    cardColourPreview, coordinatorLayout, chooseCardColourHeading,
                    cardColourListView, cardColourScrollView);
        }
        // Only reached through a break, with id left at the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
