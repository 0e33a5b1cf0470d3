package util3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import logging.Logger;

/**
 * Shared UI-related methods.
 */
public class ViewUtils {
    public static final String TAG = "c";
    private static final String[] HTML_TAGS = {"<b>", "</b>", "<i>", "</i>"};

    /**
     * Applies a custom font named by the styled attribute at the given index.
     * Note that current font in TextView is used as a reference, therefore
     * this method should be called after setting default font to TextView.
     *
     * @param textView the {@link TextView} to apply font on
     * @param context App context
     * @param attrs A set of attributes from current {@link TextView}
     * @param styleableId Styleable attribute definitions
     * @param index Attribute index
     */
    public static void applyCustomFont(TextView textView, Context context, AttributeSet attrs, int[] styleableId, int index) {
        // Only the single attribute at index is read. Defaults of 0 and 0 mean there is no style
        // fallback.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, styleableId, 0, 0);
        String value = null;
        try {
            value = typedArray.getString(index);
        } finally {
            // Always recycle the TypedArray once read
            typedArray.recycle();
        }
        // In edit mode, or with a missing or empty value, the current font is left untouched.
        if (textView.isInEditMode() || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            Typeface typeface;
            // A dot marks an asset file path; anything else is taken as a family name in the
            // current style.
            if (value.toLowerCase().contains(".")) {
                // font file name? file should exist under assets folder
                typeface = Typeface.createFromAsset(context.getAssets(), value);
            } else {
                // font name?
                typeface = Typeface.create(value, textView.getTypeface().getStyle());
            }
            // Keeps the style the view already had, such as bold.
            textView.setTypeface(typeface, textView.getTypeface().getStyle());
        } catch (Exception e) {
            // Any failure, including a missing asset, is only logged, and the font stays as it
            // was.
            Logger.instance.w(TAG, "applyCustomFont: Error setting custom font: " + value, e);
        }
    }

    /**
     * Returns whether the string input hold any prescribed HTML formatting.
     * If null or empty string is passed, returns false.
     */
    public static boolean containsHtmlTag(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        // This is a plain, case-sensitive substring check: "<B>" or "<b class=x>" don't count.
        for (String s : HTML_TAGS) {
            if (message.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns number of emoji characters in input if it contains only emojis and is shorter than 5 chars.
     * Otherwise it returns 0
     *
     * @param message input message
     */
    public static int countEmojis(String message) {
        int count = 0;
        // Length counts UTF-16 units, so at most two surrogate-pair emoji pass. Two give 4 units
        // and count 2; three give 6 and return 0. An empty string returns 0, and null throws.
        final int len = message.length();

        // return early if the message contains characters other than emojis, since it's a regular chat message
        if (!isEmoji(message) || len >= 5) {
            return count;
        }

        // count the emojis, treating a surrogate pair as a single one
        for (int i = 0; i < len; i++) {
            // A single unit that matches on its own counts once.
            if (isEmoji(message.charAt(i) + "")) {
                count++;
                continue;
            }
            // Otherwise a high/low pair counts once and its low unit is skipped.
            if (i < len - 1 && Character.isSurrogatePair(message.charAt(i), message.charAt(i + 1))) {
                count++;
                i++;
            }
        }
        return count;
    }

    public static void startSpinning(ImageView view, int resource) {
        // A pivot at half width and half height spins the view around its centre.
        final Animation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear timing keeps each endless 1000 ms turn at even speed, with no slowdown at the
        // seam.
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);

        // The image is set before starting, so the first frame already shows it.
        view.setImageResource(resource);
        view.startAnimation(animation);
    }


    private static boolean isEmoji(String message) {
        // matches() needs the whole string to fit, and + allows several in a row, so an empty
        // string never matches.
        return message.matches("(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)+");
    }
}
