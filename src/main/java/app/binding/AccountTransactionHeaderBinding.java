/*
 * Wraps the inflated account transaction header layout, keeping typed references to its banner
 * container, its balance and available-amount text views, and the layout around the available
 * amount. inflate builds the tree from fragment_account_transaction_header_old and hands it to
 * bind. bind resolves each required child and throws a NullPointerException naming the first one
 * it cannot find. The root LinearLayout is exposed both through getRoot() and as the public field
 * vHeader.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

@SuppressWarnings("ALL")
public final class AccountTransactionHeaderBinding implements ViewBinding {
    /**
     * Returned by getRoot(); bind sets it from the same cast as vHeader, so the two fields refer
     * to one object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FragmentContainerView bannerContainer;

    @NonNull
    public final TextView transactionFragmentAvailable;

    @NonNull
    public final LinearLayout transactionFragmentAvailableLayout;

    @NonNull
    public final TextView transactionFragmentBalance;

    @NonNull
    public final LinearLayout vHeader;

    private AccountTransactionHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView bannerContainer,
            @NonNull TextView transactionFragmentAvailable,
            @NonNull LinearLayout transactionFragmentAvailableLayout,
            @NonNull TextView transactionFragmentBalance, @NonNull LinearLayout vHeader) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.transactionFragmentAvailable = transactionFragmentAvailable;
        this.transactionFragmentAvailableLayout = transactionFragmentAvailableLayout;
        this.transactionFragmentBalance = transactionFragmentBalance;
        this.vHeader = vHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountTransactionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the layout's own root instead of parent, while
        // a non-null parent still supplies layout params; attaching is then done by hand, and
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_account_transaction_header_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the four children in a fixed order, and the first one absent in that order is the
     * one reported: if both the banner container and the balance view are missing, the message
     * names the banner id and the balance lookup never runs.
     */
    @NonNull
    public static AccountTransactionHeaderBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.call_to_arms_banner;
            // findChildViewById searches only the descendants of rootView, not rootView itself,
            // and returns null when no descendant has the id.
            FragmentContainerView bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.transactionFragmentAvailable;
            TextView transactionFragmentAvailable = ViewBindings.findChildViewById(rootView, id);
            if (transactionFragmentAvailable == null) {
                break missingId;
            }

            id = R.id.transactionFragmentAvailableLayout;
            LinearLayout transactionFragmentAvailableLayout = ViewBindings.findChildViewById(rootView, id);
            if (transactionFragmentAvailableLayout == null) {
                break missingId;
            }

            id = R.id.transactionFragmentBalance;
            TextView transactionFragmentBalance = ViewBindings.findChildViewById(rootView, id);
            if (transactionFragmentBalance == null) {
                break missingId;
            }

            // vHeader is the root itself, cast rather than looked up, because the descendant
            // search would never match the root; a root that is not a LinearLayout throws
            // ClassCastException here instead of the missing-view error.
            LinearLayout vHeader = (LinearLayout) rootView;

            return new AccountTransactionHeaderBinding((LinearLayout) rootView, bannerContainer,
                    transactionFragmentAvailable, transactionFragmentAvailableLayout,
                    transactionFragmentBalance, vHeader);
        }
        // id still holds the last id tried, which is the one that came back null; getResourceName
        // turns it into a full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
