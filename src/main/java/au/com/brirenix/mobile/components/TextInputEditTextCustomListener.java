/*
 * Routes focus changes to a listener held by this text field instead of the standard View listener
 * slot. setOnFocusChangeListener only stores it, and onFocusChanged calls it after the superclass
 * has handled the change.
 */
package au.com.brirenix.mobile.components;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class TextInputEditTextCustomListener extends TextInputEditText {

    private View.OnFocusChangeListener focusChangeListener;

    public TextInputEditTextCustomListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Not passed to super, so View's own focus-listener mechanism never receives it.
        this.focusChangeListener = onFocusChangeListener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(this, gainFocus);
        }
    }
}
