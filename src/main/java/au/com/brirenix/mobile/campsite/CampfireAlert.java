/*
 * Builds an inline alert view from CampfireAlertBinding and remembers its NotificationType. The
 * constructor inflates the binding into this layout and, when XML attributes are given, reads the
 * title, content and type from them. It then passes all three through the public setters, so XML
 * and code take the same path. setAlertRowType maps the type to an icon and two colour resources
 * and hands them to applyColours. The getters read the text straight back from the text views.
 */
package au.com.brirenix.mobile.campsite;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.binding.CampfireAlertBinding;
import app.ui.ext.TextViewExtensionsKt;
import au.com.brirenix.mobile.R;

/**
 * An inline alert: an icon, a title and a content text on a coloured card. The colours and icon
 * follow alertRowType, or are given directly through applyColours. The layout gives the first title,
 * content and type (alertTitle, alertContent, alertType); the setters replace them.
 */
public class CampfireAlert extends LinearLayout {

    private final CampfireAlertBinding binding;
    private NotificationType alertRowType = NotificationType.INFO;

    public CampfireAlert(Context context) {
        this(context, null);
    }

    public CampfireAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated first and attached to this layout, because every setter called below writes
        // through binding.
        binding = CampfireAlertBinding.inflate(LayoutInflater.from(context), this, true);
        CharSequence title = null;
        CharSequence content = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CampfireAlert);
            title = typedArray.getText(R.styleable.CampfireAlert_alertTitle);
            content = typedArray.getText(R.styleable.CampfireAlert_alertContent);
            // When alertType is absent, INFO's value is the default, and fromValue turns the
            // stored int back into a type.
            alertRowType = NotificationType.Companion.fromValue(
                    typedArray.getInt(R.styleable.CampfireAlert_alertType, NotificationType.INFO.getValue()));
            // Recycled only after all three values are read into locals.
            typedArray.recycle();
        }
        // This runs even without attributes, so an alert built in code still gets INFO's icon and
        // colours and passes null title and content to the setters.
        setAlertRowType(alertRowType);
        setTitle(title);
        setContent(content);
    }

    public NotificationType getAlertRowType() {
        return alertRowType;
    }

    public void setAlertRowType(NotificationType type) {
        alertRowType = type;
        // SUCCESS and ERROR each have their own icon and colours, and every other type, INFO
        // included, falls to the info set.
        switch (type) {
            case SUCCESS:
                applyColours(R.drawable.ic_done_24, R.color.campfire_status_label_success, R.color.campfire_digital_green);
                break;
            case ERROR:
                applyColours(R.drawable.ic_error_24, R.color.campfire_status_label_error, R.color.campfire_digital_red);
                break;
            default:
                applyColours(R.drawable.ic_info_24, R.color.campfire_status_label_info, R.color.campfire_digital_blue);
                break;
        }
    }

    /**
     * Shows the icon tinted in the foreground colour on a card of the background colour.
     */
    public void applyColours(@DrawableRes int icon, @ColorRes int background, @ColorRes int foreground) {
        binding.imgCampfireAlertIcon.setImageResource(icon);
        // ColorStateList.valueOf gives the same tint in every state, so the icon shows only the
        // foreground colour.
        binding.imgCampfireAlertIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), foreground)));
        binding.cardCampfireAlertContainer.setCardBackgroundColor(ContextCompat.getColor(getContext(), background));
    }

    public CharSequence getTitle() {
        return binding.txtCampfireAlertTitle.getText();
    }

    /**
     * A blank title hides the title line.
     */
    public void setTitle(CharSequence title) {
        TextViewExtensionsKt.setTextOrHide(binding.txtCampfireAlertTitle, title);
    }

    public CharSequence getContent() {
        return binding.txtCampfireAlertContent.getText();
    }

    public void setContent(CharSequence content) {
        // Content follows setTitle's hide-on-blank rule.
        TextViewExtensionsKt.setTextOrHide(binding.txtCampfireAlertContent, content);
    }

}
