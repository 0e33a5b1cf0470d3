/*
 * Binds the activity_easy_instalment_always_on_offer_select_transaction layout, whose root is a
 * ScrollViewRootView, to a text view for the empty state and a RecyclerView for the transaction
 * list. Either inflate overload builds the tree and passes its root to bind. bind finds both
 * children or throws naming the one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;

/**
 * View binding for the activity_easy_instalment_always_on_offer_select_transaction layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class EasyInstalmentTransactionSelectBinding implements ViewBinding {

    @NonNull
    private final ScrollViewRootView rootView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView transactionList;

    private EasyInstalmentTransactionSelectBinding(@NonNull ScrollViewRootView rootView,
                                                   @NonNull TextView emptyText,
                                                   @NonNull RecyclerView transactionList) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.transactionList = transactionList;
    }

    @Override
    @NonNull
    public ScrollViewRootView getRoot() {
        return rootView;
    }

    @NonNull
    public static EasyInstalmentTransactionSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the root is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EasyInstalmentTransactionSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_easy_instalment_always_on_offer_select_transaction, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EasyInstalmentTransactionSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups run in field order. If both children are absent only emptyTransactionList is
            // reported, because the first null breaks out.
            id = R.id.emptyTransactionList;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.purchaseTransactionList;
            RecyclerView transactionList = ViewBindings.findChildViewById(rootView, id);
            if (transactionList == null) {
                break missingId;
            }

            // The root cast happens only after both lookups succeed, so a wrong root type surfaces
            // as ClassCastException, not as the missing-view error.
            return new EasyInstalmentTransactionSelectBinding((ScrollViewRootView) rootView,
                    emptyText, transactionList);
        }
        // Reached only by a break, with id set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
