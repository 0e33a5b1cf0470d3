/*
 * Builds a typed holder for the new BSB-account recipient form. inflate creates the tree, and bind
 * finds the name-check warning row, its copy text, and the account number, BSB and name text
 * fields under a CampfireTileContents root. Lookups go warning row, warning text, account, BSB,
 * name. The first one absent ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTileContents;
import au.com.brirenix.mobile.campsite.TileRowLayout;

public final class NewBsbAccountRecipientBinding implements ViewBinding {
    private final CampfireTileContents rootView;

    public final CampfireOutlineTextField accountNumberField;

    public final CampfireOutlineTextField bsbField;

    public final CampfireOutlineTextField nameField;

    public final TileRowLayout nameCheckWarning;

    public final TextView warningCopy;

    private NewBsbAccountRecipientBinding(CampfireTileContents rootView,
             CampfireOutlineTextField accountNumberField,
             CampfireOutlineTextField bsbField, CampfireOutlineTextField nameField,
             TileRowLayout nameCheckWarning, TextView warningCopy) {
        this.rootView = rootView;
        this.accountNumberField = accountNumberField;
        this.bsbField = bsbField;
        this.nameField = nameField;
        this.nameCheckWarning = nameCheckWarning;
        this.warningCopy = warningCopy;
    }

    @Override
    public CampfireTileContents getRoot() {
        return rootView;
    }

    public static NewBsbAccountRecipientBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the root afterwards keeps bind's argument the layout root.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_new_bsb_account_recipient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewBsbAccountRecipientBinding bind(View rootView) {
        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            // The warning views are found first, so if the warning row and the account field are
            // both missing, the message names nameCheckWarning.
            id = R.id.nameCheckWarning;
            TileRowLayout nameCheckWarning = ViewBindings.findChildViewById(rootView, id);
            if (nameCheckWarning == null) {
                break missingId;
            }

            // warningCopy is bound from R.id.nameCheckWarningCopy, and each text field from an id
            // with the newRecipient prefix and Text suffix.
            id = R.id.nameCheckWarningCopy;
            TextView warningCopy = ViewBindings.findChildViewById(rootView, id);
            if (warningCopy == null) {
                break missingId;
            }

            id = R.id.newRecipientAccountText;
            CampfireOutlineTextField accountNumberField = ViewBindings.findChildViewById(rootView, id);
            if (accountNumberField == null) {
                break missingId;
            }

            id = R.id.newRecipientBsbText;
            CampfireOutlineTextField bsbField = ViewBindings.findChildViewById(rootView, id);
            if (bsbField == null) {
                break missingId;
            }

            id = R.id.newRecipientNameText;
            CampfireOutlineTextField nameField = ViewBindings.findChildViewById(rootView, id);
            if (nameField == null) {
                break missingId;
            }

            // The root must be a CampfireTileContents; any other root type throws
            // ClassCastException here, but only after all five lookups succeed. The constructor
            // lists the three text fields before the warning views, the reverse of the lookup
            // order.
            return new NewBsbAccountRecipientBinding((CampfireTileContents) rootView, accountNumberField,
                    bsbField, nameField, nameCheckWarning, warningCopy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
