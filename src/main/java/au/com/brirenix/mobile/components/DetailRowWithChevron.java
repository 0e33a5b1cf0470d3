/*
 * Adds to DetailRow a switch for a chevron image. setChevronVisible looks the image up by id in
 * the row's inflated content on each call rather than caching it, so that content must contain the
 * id.
 */
package au.com.brirenix.mobile.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import au.com.brirenix.mobile.R;

public class DetailRowWithChevron extends DetailRow {

    public DetailRowWithChevron(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChevronVisible(boolean visible) {
        ImageView imgChevron = (ImageView) this.findViewById(R.id.imgChevron);
        imgChevron.setVisibility(visible ? VISIBLE : GONE);
    }
}
