/*
 * Builds a typed holder for the account access list screen. inflate creates the tree, and bind
 * finds the access list, its progress frame, the header and the details text under the
 * RelativeLayout root. The content field is the root itself, cast partway through the lookups. Any
 * missing child ends bind with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class FragmentAccountAccessListBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout accessList;

    public final FrameLayout accessListProgress;

    public final RelativeLayout content;

    public final TextView manageCardHeader;

    public final TextView accountDetailsInformation;

    private FragmentAccountAccessListBinding(RelativeLayout rootView, LinearLayout accessList,
            FrameLayout accessListProgress, TextView manageCardHeader, RelativeLayout content,
            TextView accountDetailsInformation) {
        this.rootView = rootView;
        this.accessList = accessList;
        this.accessListProgress = accessListProgress;
        this.content = content;
        this.manageCardHeader = manageCardHeader;
        this.accountDetailsInformation = accountDetailsInformation;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentAccountAccessListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attachment happens below so bind always gets
        // the layout root. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_account_access_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAccountAccessListBinding bind(View rootView) {
        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            id = R.id.accessList;
            LinearLayout accessList = ViewBindings.findChildViewById(rootView, id);
            if (accessList == null) {
                break missingId;
            }

            id = R.id.accessListProgress;
            FrameLayout accessListProgress = ViewBindings.findChildViewById(rootView, id);
            if (accessListProgress == null) {
                break missingId;
            }

            id = R.id.manageCardHeader;
            TextView manageCardHeader = ViewBindings.findChildViewById(rootView, id);
            if (manageCardHeader == null) {
                break missingId;
            }

            // This cast sits between lookups. A root that is not a RelativeLayout throws
            // ClassCastException only if the three views before it were found, so a missing
            // accessList is reported first.
            RelativeLayout content = (RelativeLayout) rootView;

            // The field name drops the txt prefix of its id, R.id.txtAccountDetailsInformation.
            id = R.id.txtAccountDetailsInformation;
            TextView accountDetailsInformation = ViewBindings.findChildViewById(rootView, id);
            if (accountDetailsInformation == null) {
                break missingId;
            }

            // The constructor takes manageCardHeader before content, the reverse of the field
            // order. content is the same object as rootView.
            return new FragmentAccountAccessListBinding((RelativeLayout) rootView, accessList,
                    accessListProgress, manageCardHeader, content, accountDetailsInformation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
