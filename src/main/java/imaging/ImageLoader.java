/*
 * Single-method contract for loading an image from a URL into an ImageView.
 */
package imaging;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView v, String url);
}
