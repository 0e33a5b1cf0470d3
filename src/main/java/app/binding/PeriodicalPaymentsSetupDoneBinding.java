/*
 * Binds the fragment_periodical_payments_setup_done layout: a ConstraintLayout root holding an
 * image, a close button and a large page header. bind casts the root first, then finds the three
 * children in order. It returns them with the root stored in both rootView and layout, or throws
 * for the first child missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeaderLarge;

/**
 * View binding for the fragment_periodical_payments_setup_done layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class PeriodicalPaymentsSetupDoneBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same ConstraintLayout as rootView and getRoot.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ImageView doneImage;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final CampfirePageHeaderLarge headers;

    private PeriodicalPaymentsSetupDoneBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull ConstraintLayout layout,
                                               @NonNull ImageView doneImage,
                                               @NonNull Button closeButton,
                                               @NonNull CampfirePageHeaderLarge headers) {
        this.rootView = rootView;
        this.layout = layout;
        this.doneImage = doneImage;
        this.closeButton = closeButton;
        this.headers = headers;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PeriodicalPaymentsSetupDoneBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root rather than the parent, which
        // is what bind expects. addView then attaches it on request, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_periodical_payments_setup_done, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PeriodicalPaymentsSetupDoneBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // This cast precedes the lookups, so a root of another type throws ClassCastException
            // before any child is searched.
            ConstraintLayout rootView1 = (ConstraintLayout) rootView;
            id = R.id.periodicalPaymentsSetUpDoneBernadetteImage;
            ImageView doneImage = ViewBindings.findChildViewById(rootView, id);
            if (doneImage == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsSetUpDoneCloseBtn;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Lookups stop at the first null, so if both the close button and the header are
            // absent, the error names only the close button's id.
            id = R.id.periodicalPaymentsSetUpDoneHeaders;
            CampfirePageHeaderLarge headers = ViewBindings.findChildViewById(rootView, id);
            if (headers == null) {
                break missingId;
            }

            return new PeriodicalPaymentsSetupDoneBinding((ConstraintLayout) rootView, rootView1,
                    doneImage, closeButton, headers);
        }
        // id holds whichever lookup last ran, which on this path is the one that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
