/*
 * Wraps another TransformationMethod and adds EmojiCompat processing to whatever it produces, or
 * to the raw text when there is no delegate. Emoji are applied only when the load state is 1, and
 * focus events pass straight through to the delegate.
 */
package app.emoji2;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

class EmojiTransformationMethod implements TransformationMethod {
    private final TransformationMethod delegate;

    EmojiTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In edit mode even the delegate is skipped, and the source comes back unchanged.
        if (view.isInEditMode()) return source;

        CharSequence result = delegate != null ? delegate.getTransformation(source, view) : source;
        // A null result from the delegate, or any load state other than 1, returns the delegate's
        // output as it is.
        if (result != null && EmojiCompat.get().getLoadState() == 1) {
            return EmojiCompat.get().process(result);
        } else {
            return result;
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (delegate != null) {
            delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }

    public TransformationMethod getDelegate() {
        return delegate;
    }
}
