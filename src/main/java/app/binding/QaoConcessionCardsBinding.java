/*
 * Binds fragment_qao_concession_cards: a CoordinatorLayout root with a modal page header, a button
 * toggle, a footer tile with a header row and a tile row, and a continue MaterialButton. inflate
 * builds the tree and passes it to bind. bind looks up six children by id, casts the root for
 * contentLayout, and throws naming the first id not found. contentLayout and getRoot() return the
 * same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireButtonToggle;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

@SuppressWarnings("ALL")
public final class QaoConcessionCardsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton btnQaoConcessionCardContinue;

    /**
     * Same object as rootView; set by casting the root in bind, not by an id lookup.
     */
    @NonNull
    public final CoordinatorLayout contentLayout;

    @NonNull
    public final CampfireTile qaoConcessionCardsFooter;

    /**
     * This header row and the tile row below are searched from the root, not from inside
     * qaoConcessionCardsFooter, so bind does not check that they sit within that tile.
     */
    @NonNull
    public final CampfireTileHeaderRow qaoConcessionCardsFooterTileHeaderRow;

    @NonNull
    public final CampfireTileRow qaoConcessionCardsFooterTileRow;

    @NonNull
    public final CampfireModalPageHeader qaoConcessionCardsHeading;

    @NonNull
    public final CampfireButtonToggle qaoConcessionCardsYesNoToggle;

    private QaoConcessionCardsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton btnQaoConcessionCardContinue,
            @NonNull CoordinatorLayout contentLayout, @NonNull CampfireTile qaoConcessionCardsFooter,
            @NonNull CampfireTileHeaderRow qaoConcessionCardsFooterTileHeaderRow,
            @NonNull CampfireTileRow qaoConcessionCardsFooterTileRow,
            @NonNull CampfireModalPageHeader qaoConcessionCardsHeading,
            @NonNull CampfireButtonToggle qaoConcessionCardsYesNoToggle) {
        this.rootView = rootView;
        this.btnQaoConcessionCardContinue = btnQaoConcessionCardContinue;
        this.contentLayout = contentLayout;
        this.qaoConcessionCardsFooter = qaoConcessionCardsFooter;
        this.qaoConcessionCardsFooterTileHeaderRow = qaoConcessionCardsFooterTileHeaderRow;
        this.qaoConcessionCardsFooterTileRow = qaoConcessionCardsFooterTileRow;
        this.qaoConcessionCardsHeading = qaoConcessionCardsHeading;
        this.qaoConcessionCardsYesNoToggle = qaoConcessionCardsYesNoToggle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QaoConcessionCardsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout's root rather than parent; the manual addView that
        // follows needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_qao_concession_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order of checks: continue button, footer tile, footer header row, footer tile row, heading,
     * toggle; the first null in that order ends the search.
     */
    @NonNull
    public static QaoConcessionCardsBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.btnQaoConcessionCardContinue;
            // findChildViewById looks only at descendants of rootView and returns null on a miss.
            MaterialButton btnQaoConcessionCardContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnQaoConcessionCardContinue == null) {
                break missingId;
            }

            // This cast leaves id untouched, so a later miss still reports its own id; a root that
            // is not a CoordinatorLayout throws ClassCastException here, after the continue button
            // has been found.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            id = R.id.qaoConcessionCardsFooter;
            CampfireTile qaoConcessionCardsFooter = ViewBindings.findChildViewById(rootView, id);
            if (qaoConcessionCardsFooter == null) {
                break missingId;
            }

            id = R.id.qaoConcessionCardsFooterTileHeaderRow;
            CampfireTileHeaderRow qaoConcessionCardsFooterTileHeaderRow = ViewBindings.findChildViewById(rootView, id);
            if (qaoConcessionCardsFooterTileHeaderRow == null) {
                break missingId;
            }

            id = R.id.qaoConcessionCardsFooterTileRow;
            CampfireTileRow qaoConcessionCardsFooterTileRow = ViewBindings.findChildViewById(rootView, id);
            if (qaoConcessionCardsFooterTileRow == null) {
                break missingId;
            }

            id = R.id.qaoConcessionCardsHeading;
            CampfireModalPageHeader qaoConcessionCardsHeading = ViewBindings.findChildViewById(rootView, id);
            if (qaoConcessionCardsHeading == null) {
                break missingId;
            }

            id = R.id.qaoConcessionCardsYesNoToggle;
            CampfireButtonToggle qaoConcessionCardsYesNoToggle = ViewBindings.findChildViewById(rootView, id);
            if (qaoConcessionCardsYesNoToggle == null) {
                break missingId;
            }

            // rootView is cast again here, yielding the same object already held in contentLayout.
            return new QaoConcessionCardsBinding((CoordinatorLayout) rootView,
                    btnQaoConcessionCardContinue, contentLayout, qaoConcessionCardsFooter,
                    qaoConcessionCardsFooterTileHeaderRow, qaoConcessionCardsFooterTileRow,
                    qaoConcessionCardsHeading, qaoConcessionCardsYesNoToggle);
        }
        // For example, if both the heading and the toggle are missing, id holds
        // R.id.qaoConcessionCardsHeading when the search breaks, and the message names the
        // heading.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
