/*
 * Binds an already inflated tree whose root is an androidx Toolbar. The class offers only bind and
 * no inflate, so the caller supplies the tree. bind finds the navigate button, the subtitle and
 * title text views, and a custom LinearLayout, throwing naming the first one missing. The root is
 * exposed both through getRoot() and as the field toolbar.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

@SuppressWarnings("ALL")
public final class ToolbarBinding implements ViewBinding {
    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar; a platform Toolbar root
     * would fail the cast in bind.
     */
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final ImageButton btnNavigate;

    /**
     * Same object as rootView; bind fills it from the root cast, not from a lookup.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView txtToolbarSubtitle;

    @NonNull
    public final TextView txtToolbarTitle;

    @NonNull
    public final LinearLayout vToolbarCustom;

    private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton btnNavigate,
            @NonNull Toolbar toolbar, @NonNull TextView txtToolbarSubtitle,
            @NonNull TextView txtToolbarTitle, @NonNull LinearLayout vToolbarCustom) {
        this.rootView = rootView;
        this.btnNavigate = btnNavigate;
        this.toolbar = toolbar;
        this.txtToolbarSubtitle = txtToolbarSubtitle;
        this.txtToolbarTitle = txtToolbarTitle;
        this.vToolbarCustom = vToolbarCustom;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.btnNavigate;
            // findChildViewById searches only below rootView, so btnNavigate must be a descendant
            // of the Toolbar.
            ImageButton btnNavigate = ViewBindings.findChildViewById(rootView, id);
            if (btnNavigate == null) {
                break missingId;
            }

            // The root is cast rather than searched for, because the descendant search skips it; a
            // non-Toolbar root throws ClassCastException here, after btnNavigate has already been
            // found.
            Toolbar toolbar = (Toolbar) rootView;

            id = R.id.txtToolbarSubtitle;
            TextView txtToolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (txtToolbarSubtitle == null) {
                break missingId;
            }

            id = R.id.txtToolbarTitle;
            TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtToolbarTitle == null) {
                break missingId;
            }

            id = R.id.vToolbarCustom;
            LinearLayout vToolbarCustom = ViewBindings.findChildViewById(rootView, id);
            if (vToolbarCustom == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; rootView is cast again to the same
            // Toolbar held in toolbar.
            return new ToolbarBinding((Toolbar) rootView, btnNavigate, toolbar, txtToolbarSubtitle,
                    txtToolbarTitle, vToolbarCustom);
        }
        // For example, with txtToolbarTitle missing, id holds R.id.txtToolbarTitle, vToolbarCustom
        // is never searched, and the message names the title view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
