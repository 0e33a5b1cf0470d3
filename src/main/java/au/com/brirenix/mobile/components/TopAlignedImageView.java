/*
 * Draws its image scaled to cover the view, centred horizontally and pinned to the top edge, by
 * building an image matrix. The matrix is rebuilt whenever the frame size changes, and the three
 * image setters realign using the current width and height once alignment is enabled.
 */
package au.com.brirenix.mobile.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopAlignedImageView extends ImageView {

    public TopAlignedImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TopAlignedImageView(Context context, AttributeSet attr,
                               int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    /**
     * False until the first frame change, so image setters called from the superclass constructor,
     * before imageMatrix is initialised, return early.
     */
    private boolean needsAlignment = false;

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            needsAlignment = true;
            int maxWidth = r - l;
            int maxHeight = b - t;
            alignImage(maxWidth, maxHeight);
        }
        return changed;
    }

    private void alignImage(int maxWidth, int maxHeight) {
        if (!needsAlignment)
            return;

        Drawable drawable = getDrawable();
        if (drawable == null)
            return;

        Matrix m = imageMatrix;
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scaleX = (float) maxWidth / drawableWidth;
        float scaleY = (float) maxHeight / drawableHeight;
        // The larger factor covers both dimensions. For a 400x300 view and a 200x100 image, scale
        // is 3; the image is shifted left 100, scaled to 600x300, then moved right 200, spanning
        // -100 to 500 with its top at 0.
        float scale = Math.max(scaleX, scaleY);

        m.setTranslate(-drawableWidth / 2.0F, 0);
        m.postScale(scale, scale, 0, 0);
        m.postTranslate(maxWidth / 2.0F, 0);
        // The matrix only affects drawing when the scale type is MATRIX.
        setImageMatrix(m);
    }

    private Matrix imageMatrix = new Matrix();

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        alignImage(getWidth(), getHeight());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        alignImage(getWidth(), getHeight());
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        alignImage(getWidth(), getHeight());
    }
}
