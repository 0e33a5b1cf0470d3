/*
 * Binds the nine named views of the login settings layout, rooted in a CoordinatorLayout, to
 * public final fields. inflate creates the view hierarchy and passes its root to bind. bind looks
 * each id up in turn and either builds the binding through the private constructor or throws a
 * NullPointerException carrying the resource name of the first id not found. The constructor is
 * reached only after every lookup succeeds, so none of the fields of a returned instance is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginSettingsBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, which returns it typed as CoordinatorLayout instead of
     * plain View.
     */
    private final CoordinatorLayout rootView;

    public final MaterialButton btnFindOutHow;

    public final NestedScrollView fragmentLoginSettingsScrollView;

    public final CampfireTileRow rowLoginSettingsChangePin;

    public final CampfireTileRow rowLoginSettingsEnableFingerprint;

    public final CampfireTileRow rowLoginSettingsRemovePin;

    public final CampfireTileRow rowLoginSettingsSetPin;

    public final TextView textLoginSettingsChangePinDisclaimer;

    public final TextView textLoginSettingsFooter;

    public final CampfireTile tileLoginSettings;

    /**
     * Private so that instances come only from bind, which has already rejected any null view
     * before calling it.
     */
    private LoginSettingsBinding(CoordinatorLayout rootView, MaterialButton btnFindOutHow,
            NestedScrollView fragmentLoginSettingsScrollView,
            CampfireTileRow rowLoginSettingsChangePin,
            CampfireTileRow rowLoginSettingsEnableFingerprint,
            CampfireTileRow rowLoginSettingsRemovePin, CampfireTileRow rowLoginSettingsSetPin,
            TextView textLoginSettingsChangePinDisclaimer, TextView textLoginSettingsFooter,
            CampfireTile tileLoginSettings) {
        this.rootView = rootView;
        this.btnFindOutHow = btnFindOutHow;
        this.fragmentLoginSettingsScrollView = fragmentLoginSettingsScrollView;
        this.rowLoginSettingsChangePin = rowLoginSettingsChangePin;
        this.rowLoginSettingsEnableFingerprint = rowLoginSettingsEnableFingerprint;
        this.rowLoginSettingsRemovePin = rowLoginSettingsRemovePin;
        this.rowLoginSettingsSetPin = rowLoginSettingsSetPin;
        this.textLoginSettingsChangePinDisclaimer = textLoginSettingsChangePinDisclaimer;
        this.textLoginSettingsFooter = textLoginSettingsFooter;
        this.tileLoginSettings = tileLoginSettings;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_login_settings with attachToRoot false, so the parent only supplies layout
     * params. The root is added to parent afterwards when attachToParent is true, which then
     * requires a non-null parent.
     */
    public static LoginSettingsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be a CoordinatorLayout containing all nine ids. A missing id gives a
     * NullPointerException, and a root of another type gives a ClassCastException at the
     * constructor call.
     */
    public static LoginSettingsBinding bind(View rootView) {
        // Reassigned before each lookup, so once a break leaves the block it identifies the view
        // that could not be found.
        int id;
        // Leaves the block with the id of the first view that is not found.
        missingId: {
            // Lookups go in this fixed order, and the first failure ends the block. If
            // rowLoginSettingsSetPin and textLoginSettingsFooter were both absent, SetPin is
            // checked sixth, breaks, and is the one reported.
            id = R.id.btnFindOutHow;
            MaterialButton btnFindOutHow = ViewBindings.findChildViewById(rootView, id);
            if (btnFindOutHow == null) {
                break missingId;
            }

            id = R.id.fragmentLoginSettingsScrollView;
            NestedScrollView fragmentLoginSettingsScrollView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentLoginSettingsScrollView == null) {
                break missingId;
            }

            id = R.id.rowLoginSettingsChangePin;
            CampfireTileRow rowLoginSettingsChangePin = ViewBindings.findChildViewById(rootView, id);
            if (rowLoginSettingsChangePin == null) {
                break missingId;
            }

            id = R.id.rowLoginSettingsEnableFingerprint;
            CampfireTileRow rowLoginSettingsEnableFingerprint = ViewBindings.findChildViewById(rootView, id);
            if (rowLoginSettingsEnableFingerprint == null) {
                break missingId;
            }

            id = R.id.rowLoginSettingsRemovePin;
            CampfireTileRow rowLoginSettingsRemovePin = ViewBindings.findChildViewById(rootView, id);
            if (rowLoginSettingsRemovePin == null) {
                break missingId;
            }

            id = R.id.rowLoginSettingsSetPin;
            CampfireTileRow rowLoginSettingsSetPin = ViewBindings.findChildViewById(rootView, id);
            if (rowLoginSettingsSetPin == null) {
                break missingId;
            }

            id = R.id.textLoginSettingsChangePinDisclaimer;
            TextView textLoginSettingsChangePinDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (textLoginSettingsChangePinDisclaimer == null) {
                break missingId;
            }

            id = R.id.textLoginSettingsFooter;
            TextView textLoginSettingsFooter = ViewBindings.findChildViewById(rootView, id);
            if (textLoginSettingsFooter == null) {
                break missingId;
            }

            id = R.id.tileLoginSettings;
            CampfireTile tileLoginSettings = ViewBindings.findChildViewById(rootView, id);
            if (tileLoginSettings == null) {
                break missingId;
            }

            // Only reachable after all nine lookups returned a view. The root is cast here, after
            // the children were found.
            return new LoginSettingsBinding((CoordinatorLayout) rootView, btnFindOutHow,
                    fragmentLoginSettingsScrollView, rowLoginSettingsChangePin,
                    rowLoginSettingsEnableFingerprint, rowLoginSettingsRemovePin,
                    rowLoginSettingsSetPin, textLoginSettingsChangePinDisclaimer,
                    textLoginSettingsFooter, tileLoginSettings);
        }
        // Converts the stored integer id to its full package:type/entry resource name so the
        // exception message shows which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
