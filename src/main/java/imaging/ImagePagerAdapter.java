/*
 * Supplies ViewPager pages for a list of content elements, one page per element. Each page is a
 * FieldUtils view filled through the element's accept call and given this adapter as its image
 * loader, so page images load through the ImageFetcher passed to the constructor. The page's root
 * view doubles as the pager key, which is why isViewFromObject compares by reference and
 * destroyItem casts the key back to a View.
 */
package imaging;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import contentviews.DefaultImageFetcher;
import contentviews.FieldUtils;
import contentviews.ImageFetcher;

import java.util.List;

import app.payload.PayloadHandler;
import app.structuredcontent.Analytics2;
import content.ContentElement;

public class ImagePagerAdapter extends PagerAdapter implements ImageLoader {
    private List<ContentElement> items;
    private ImageFetcher defaultLoader = new DefaultImageFetcher();
    private ImageFetcher imageLoader;
    private PayloadHandler callback;
    private Context context;

    public ImagePagerAdapter(Context context, List<ContentElement> items, ImageFetcher loader, PayloadHandler callback) {
        this.context = context;
        this.items = items;
        this.imageLoader = loader;
        this.callback = callback;
    }

    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void loadImage(ImageView view, String imageUrl) {
        // When the constructor got no fetcher, images requested through this adapter are silently
        // not loaded.
        if (imageLoader != null) {
            imageLoader.load(view, imageUrl);
        }
    }

    /**
     * Returns the fraction of the pager width each page takes. paddingPxs / screenWidth cancels
     * back to paddingPct, and scaledDensity / density is the user's font scale. Example: a 5%
     * padding resource at font scale 1 gives (0.05 + 0.1) × 1 = 0.15; at font scale 1.3 it gives
     * 0.195. A resource not stored as a fraction counts as 0, which gives 0.1 times the font
     * scale.
     */
    @Override
    public float getPageWidth(final int position) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(Analytics2.pagerItemPaddingFraction, typedValue, true);

        float paddingPct = 0;
        if (typedValue.type == TypedValue.TYPE_FRACTION) {
            paddingPct = typedValue.getFraction(1, 1);
        }
        float screenWidth = getScreenWidth();
        float paddingPxs = paddingPct * screenWidth;
        float paddingFraction = paddingPxs / screenWidth;

        return (paddingFraction + 0.1F) * displayMetrics.scaledDensity / displayMetrics.density;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // defaultLoader is given to every page at construction; the adapter itself becomes the
        // page's image loader on the next line.
        FieldUtils view = new FieldUtils(context, callback, defaultLoader, null);

        // Give it a place to get images for itself
        view.setImageLoader(this);


        // And load it with data
        items.get(position).accept(view);

        container.addView(view.getView());

        // Returns the same View that was added, so isViewFromObject can match it by reference and
        // destroyItem can remove it.
        return view.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
