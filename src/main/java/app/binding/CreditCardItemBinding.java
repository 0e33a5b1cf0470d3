/*
 * Binds an already inflated credit card item tree: a LinearLayout root holding a card image and
 * text views for the card name and number. There is no inflate method here, so the caller must
 * supply the tree to bind. bind finds the three children in order, throws naming the first one
 * missing, and exposes the root both through getRoot() and as LayoutCreditCard.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

@SuppressWarnings("ALL")
public final class CreditCardItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageCreditCard;

    /**
     * Same object as rootView; bind sets it by casting the root, not by searching for an id.
     */
    @NonNull
    public final LinearLayout LayoutCreditCard;

    @NonNull
    public final TextView txtCardName;

    @NonNull
    public final TextView txtCardNumber;

    private CreditCardItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imageCreditCard, @NonNull LinearLayout LayoutCreditCard,
            @NonNull TextView txtCardName, @NonNull TextView txtCardNumber) {
        this.rootView = rootView;
        this.imageCreditCard = imageCreditCard;
        this.LayoutCreditCard = LayoutCreditCard;
        this.txtCardName = txtCardName;
        this.txtCardNumber = txtCardNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run image, then card name, then card number; the first missing one stops the rest.
     */
    @NonNull
    public static CreditCardItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.imageCreditCard;
            ImageView imageCreditCard = ViewBindings.findChildViewById(rootView, id);
            if (imageCreditCard == null) {
                break missingId;
            }

            // The root is cast rather than searched for, because findChildViewById looks only at
            // descendants; a root of another type throws ClassCastException instead of the
            // missing-view NullPointerException.
            LinearLayout LayoutCreditCard = (LinearLayout) rootView;

            id = R.id.txtCardName;
            TextView txtCardName = ViewBindings.findChildViewById(rootView, id);
            if (txtCardName == null) {
                break missingId;
            }

            id = R.id.txtCardNumber;
            TextView txtCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (txtCardNumber == null) {
                break missingId;
            }

            return new CreditCardItemBinding((LinearLayout) rootView, imageCreditCard,
                    LayoutCreditCard, txtCardName, txtCardNumber);
        }
        // If txtCardName is absent, id still holds R.id.txtCardName, because the cast step above
        // never changes id, and the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
