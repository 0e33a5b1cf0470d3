/*
 * Binds the views of a statement-settings screen inside a CoordinatorLayout: a save button, an
 * account list, an alert, a page header, a scroll view and a settings tile. inflate builds the
 * tree from the layout resource and passes its root to bind. bind resolves the six child ids in
 * order and returns a binding only when all six exist. Otherwise it throws a NullPointerException
 * naming the first missing id. The root is exposed both through getRoot and as the public
 * rootLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import com.google.android.material.button.MaterialButton;

public final class StatementSettingsBinding implements ViewBinding
{

    /**
     * Same instance as rootLayout; both come from one cast in bind.
     */
    private final CoordinatorLayout rootView;

    public final MaterialButton saveButton;

    public final RecyclerView accountList;

    public final CampfireAlert alert;

    public final CampfirePageHeader pageHeader;

    /**
     * Unlike the root, this is a child found by id statementSettingsScrollView, so scrolling it
     * does not move views placed outside it.
     */
    public final NestedScrollView scrollView;

    public final CampfireTile settingsTile;

    /**
     * The root itself, not a looked-up child.
     */
    public final CoordinatorLayout rootLayout;

    /**
     * The root type appears twice among the parameters, and bind passes the same object for both.
     * Any new CoordinatorLayout parameter must keep this order.
     */
    private StatementSettingsBinding(
        CoordinatorLayout rootView,
        MaterialButton saveButton,
        RecyclerView accountList,
        CampfireAlert alert,
        CampfirePageHeader pageHeader,
        NestedScrollView scrollView,
        CampfireTile settingsTile,
        CoordinatorLayout rootLayout
    )
    {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.accountList = accountList;
        this.alert = alert;
        this.pageHeader = pageHeader;
        this.scrollView = scrollView;
        this.settingsTile = settingsTile;
        this.rootLayout = rootLayout;
    }

    public static StatementSettingsBinding bind(View rootView)
    {
        // id holds the id currently being looked up, so the error below names the view that was not
        // found.
        int id = R.id.btnSaveStatementSettings;
        MaterialButton btnSaveStatementSettingsView = ViewBindings.findChildViewById(rootView, id);
        if (btnSaveStatementSettingsView != null)
        {
            id = R.id.statementSettingsAccountList;
            RecyclerView statementSettingsAccountListView = ViewBindings.findChildViewById(rootView, id);
            if (statementSettingsAccountListView != null)
            {
                id = R.id.statementSettingsAlert;
                CampfireAlert statementSettingsAlertView = ViewBindings.findChildViewById(rootView, id);
                if (statementSettingsAlertView != null)
                {
                    id = R.id.statementSettingsPageHeader;
                    CampfirePageHeader statementSettingsPageHeaderView = ViewBindings.findChildViewById(rootView, id);
                    if (statementSettingsPageHeaderView != null)
                    {
                        id = R.id.statementSettingsScrollView;
                        // A NestedScrollView found by id beneath the root; a missing one fails
                        // here with its own id in the message.
                        NestedScrollView statementSettingsScrollViewView = ViewBindings.findChildViewById(rootView, id);
                        if (statementSettingsScrollViewView != null)
                        {
                            id = R.id.statementSettingsTile;
                            CampfireTile statementSettingsTileView = ViewBindings.findChildViewById(rootView, id);
                            if (statementSettingsTileView != null)
                            {
                                // The cast comes only after all six lookups succeed, so a missing
                                // child is reported by name before the root type is checked. A
                                // non-CoordinatorLayout root throws ClassCastException here.
                                CoordinatorLayout rootLayout = (CoordinatorLayout)rootView;
                                // rootLayout fills both the first and last arguments, which makes
                                // getRoot and the rootLayout field refer to one view.
                                return new StatementSettingsBinding(rootLayout, btnSaveStatementSettingsView, statementSettingsAccountListView,
                                                                        statementSettingsAlertView, statementSettingsPageHeaderView,
                                                                        statementSettingsScrollViewView, statementSettingsTileView, rootLayout);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the name in package:type/entry form, such as one ending in
        // :id/statementSettingsAlert when the alert is the first view not found.
        String missingId = rootView.getResources()
                                   .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No single-argument overload exists; pass null and false to inflate without a parent.
     */
    public static StatementSettingsBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    )
    {
        // Passing parent with attachToRoot false gives the root the parent's layout params while
        // returning the root itself, which bind then casts.
        View root = inflater.inflate(R.layout.fragment_statement_settings, parent, false);
        if (attachToParent)
        {
            // parent must be non-null when attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public CoordinatorLayout getRoot()
    {
        return rootView;
    }

}
