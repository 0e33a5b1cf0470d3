/*
 * Binds the fragment_qao_easy_saver_open_new_easy_tran layout: a CoordinatorLayout root holding
 * three MaterialButtons. bind finds the buttons in order and casts the root once for the layout
 * field and once for rootView. It either returns a binding with all four references or throws
 * naming the first button not found.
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

import com.google.android.material.button.MaterialButton;

/**
 * View binding for the fragment_qao_easy_saver_open_new_easy_tran layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class QaoEasyTranBinding implements ViewBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton easyTranButton;

    @NonNull
    public final MaterialButton learnMoreButton;

    @NonNull
    public final MaterialButton messageUsButton;

    /**
     * The same CoordinatorLayout as rootView; it has no id lookup of its own.
     */
    @NonNull
    public final CoordinatorLayout layout;

    private QaoEasyTranBinding(@NonNull CoordinatorLayout rootView,
                               @NonNull MaterialButton easyTranButton,
                               @NonNull MaterialButton learnMoreButton,
                               @NonNull MaterialButton messageUsButton,
                               @NonNull CoordinatorLayout layout) {
        this.rootView = rootView;
        this.easyTranButton = easyTranButton;
        this.learnMoreButton = learnMoreButton;
        this.messageUsButton = messageUsButton;
        this.layout = layout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QaoEasyTranBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so it returns the layout root for bind
        // instead of the parent. A true attachToParent then calls addView and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_qao_easy_saver_open_new_easy_tran, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QaoEasyTranBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each button is searched in turn; the first null result breaks out with id still set
            // to that button's id.
            id = R.id.btnOpenEasyTran;
            MaterialButton easyTranButton = ViewBindings.findChildViewById(rootView, id);
            if (easyTranButton == null) {
                break missingId;
            }

            id = R.id.btnQaoLearnMore;
            MaterialButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (learnMoreButton == null) {
                break missingId;
            }

            id = R.id.btnQaoMessageUs;
            MaterialButton messageUsButton = ViewBindings.findChildViewById(rootView, id);
            if (messageUsButton == null) {
                break missingId;
            }

            // The root is cast only after the three buttons are found, so a root of the wrong type
            // throws ClassCastException only when every button exists.
            CoordinatorLayout rootView1 = (CoordinatorLayout) rootView;

            return new QaoEasyTranBinding((CoordinatorLayout) rootView,
                    easyTranButton,
                    learnMoreButton,
                    messageUsButton,
                    rootView1);
        }
        // The message ends with the full resource name, which ends in id/btnQaoLearnMore when that
        // lookup is the one that fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
