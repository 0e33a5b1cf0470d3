/*
 * Binds the ten named views of the phone-editing layout to final fields so callers reach them
 * without repeated lookups. inflate builds the view tree detached and hands its root to bind. bind
 * finds each child by id and stops with a NullPointerException at the first one absent; otherwise
 * it passes all of them, with the root, into the private constructor. getRoot then returns that
 * root, so the binding's fields and the view hierarchy refer to the same view objects.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


/**
 * Holds the views of activity_contact_details_edit_phone. The root must be a ScrollViewRootView,
 * and the other ten views must all be found for bind to return.
 */
public final class ContactDetailsEditPhoneBinding implements ViewBinding {
    /**
     * Field names differ from the resource ids here; this one is found under btnEditPhoneCallUs,
     * so search the layout by the id used in bind, not by the field name.
     */
    @NonNull
    public final MaterialButton callUsButton;

    /**
     * Typed as ImageView although its id is btnEditPhoneClear. The lookup's generic result is cast
     * to this type on assignment in bind, so the layout view must be an ImageView or a subclass,
     * or bind throws a ClassCastException.
     */
    @NonNull
    public final ImageView clearImage;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * Kept private and exposed only through getRoot, whose return type is narrowed to
     * ScrollViewRootView so callers need no cast.
     */
    @NonNull
    private final ScrollViewRootView rootView;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final LinearLayout callUsLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextView phoneLabel;

    @NonNull
    public final TextView callUsText;

    @NonNull
    public final TextView infoText;

    private ContactDetailsEditPhoneBinding(@NonNull ScrollViewRootView rootView,
            @NonNull MaterialButton callUsButton, @NonNull ImageView clearImage,
            @NonNull MaterialButton submitButton, @NonNull TextInputLayout phoneLayout,
            @NonNull LinearLayout callUsLayout, @NonNull ProgressBar progressBar,
            @NonNull TextInputEditText phoneInput, @NonNull TextView phoneLabel,
            @NonNull TextView callUsText, @NonNull TextView infoText) {
        // Plain assignments. The only caller is bind, which reaches this constructor only after
        // every lookup returned non-null, so the @NonNull markings hold.
        this.rootView = rootView;
        this.callUsButton = callUsButton;
        this.clearImage = clearImage;
        this.submitButton = submitButton;
        this.phoneLayout = phoneLayout;
        this.callUsLayout = callUsLayout;
        this.progressBar = progressBar;
        this.phoneInput = phoneInput;
        this.phoneLabel = phoneLabel;
        this.callUsText = callUsText;
        this.infoText = infoText;
    }

    @Override
    @NonNull
    public ScrollViewRootView getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the view is never attached. The root's layout_* attributes then have no
     * parent to build LayoutParams from.
     */
    @NonNull
    public static ContactDetailsEditPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, or addView throws.
     */
    @NonNull
    public static ContactDetailsEditPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false here even when the caller asked to attach. The parent
        // is still passed so it can turn the root's layout_* attributes into LayoutParams.
        View root = inflater.inflate(R.layout.activity_contact_details_edit_phone, parent, false);
        if (attachToParent) {
            // Attaching after inflation ends in the same tree as inflating attached, but inflate
            // would then return parent instead of the layout's own root, and bind needs the
            // latter.
            parent.addView(root);
        }
        // bind runs after any attaching, so when attachToParent is true and a child is missing,
        // the exception is thrown with the root already added to parent.
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order and stops at the first one missing. The error names
     * only that view.
     */
    @NonNull
    public static ContactDetailsEditPhoneBinding bind(@NonNull View rootView) {
        // Each break follows an assignment, so whenever control reaches the throw below, id holds
        // the id whose lookup returned null.
        int id;
        // A labeled block, not a loop. A break jumps to the statements after the block, and the
        // normal path leaves through the return, so it never reaches them.
        missingId: {
            id = R.id.btnEditPhoneCallUs;
            MaterialButton callUsButton = ViewBindings.findChildViewById(rootView, id);
            if (callUsButton == null) {
                break missingId;
            }

            id = R.id.btnEditPhoneClear;
            ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
            if (clearImage == null) {
                break missingId;
            }

            id = R.id.btnEditPhoneSubmit;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.contactDetailsEditPhoneLayout;
            TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.editPhoneCallUsLayout;
            LinearLayout callUsLayout = ViewBindings.findChildViewById(rootView, id);
            if (callUsLayout == null) {
                break missingId;
            }

            id = R.id.editPhoneProgress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The message names the resource id, not the field. A missing phoneInput is reported
            // as txtContactDetailsEditPhone.
            id = R.id.txtContactDetailsEditPhone;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.txtContactDetailsEditPhoneLabel;
            TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (phoneLabel == null) {
                break missingId;
            }

            id = R.id.txtEditPhoneCallUs;
            TextView callUsText = ViewBindings.findChildViewById(rootView, id);
            if (callUsText == null) {
                break missingId;
            }

            id = R.id.txtEditPhoneInfo;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            // The root cast happens only after all ten lookups, so a wrong root type surfaces as a
            // ClassCastException rather than a missing-view error.
            return new ContactDetailsEditPhoneBinding((ScrollViewRootView) rootView, callUsButton,
                    clearImage, submitButton, phoneLayout, callUsLayout, progressBar, phoneInput,
                    phoneLabel, callUsText, infoText);
        }
        // getResourceName gives the package:type/entry form, so a missing clear image yields a
        // message ending in id/btnEditPhoneClear.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout mismatch is reported as a NullPointerException, so it can be told apart from an
        // ordinary null dereference only by this message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
