/*
 * Binds the fragment_make_a_payment_receipt layout, whose root is a NestedScrollView holding a
 * finish button, a LinearLayout for payment details and a modal header. bind finds the three
 * children in order and reuses the root as scrollView. It throws naming the first child it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;

import com.google.android.material.button.MaterialButton;

/**
 * View binding for the fragment_make_a_payment_receipt layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class PaymentReceiptBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton btnFinishedPayment;

    /**
     * The same instance as rootView; bind assigns the cast root to both.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final CampfireModalHeader receiptHeader;

    private PaymentReceiptBinding(@NonNull NestedScrollView rootView,
                                  @NonNull MaterialButton btnFinishedPayment,
                                  @NonNull NestedScrollView scrollView,
                                  @NonNull LinearLayout infoLayout,
                                  @NonNull CampfireModalHeader receiptHeader) {
        this.rootView = rootView;
        this.btnFinishedPayment = btnFinishedPayment;
        this.scrollView = scrollView;
        this.infoLayout = infoLayout;
        this.receiptHeader = receiptHeader;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentReceiptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so it returns the new root for bind. attachToParent
        // then decides whether addView runs, and that branch needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_make_a_payment_receipt, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentReceiptBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btnFinishedPayment;
            MaterialButton btnFinishedPayment = ViewBindings.findChildViewById(rootView, id);
            if (btnFinishedPayment == null) {
                break missingId;
            }

            // This cast sits between lookups. If btnFinishedPayment is found but the root is not a
            // NestedScrollView, ClassCastException is thrown before the other two children are
            // checked.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            // If this lookup fails, id now holds paymentInformationLayout, which is what the error
            // message will name.
            id = R.id.paymentInformationLayout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.paymentReceiptHeader;
            CampfireModalHeader receiptHeader = ViewBindings.findChildViewById(rootView, id);
            if (receiptHeader == null) {
                break missingId;
            }

            return new PaymentReceiptBinding((NestedScrollView) rootView, btnFinishedPayment, scrollView,
                    infoLayout, receiptHeader);
        }
        // Only reached through a break. getResourceName expands id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
