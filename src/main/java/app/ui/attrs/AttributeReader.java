package app.ui.attrs;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import au.com.brirenix.mobile.R;

/**
 * The type Attribute reader.
 */
public class AttributeReader {

  private int limit;

  /**
   * Instantiates a new Attribute reader.
   *
   * @param view         the view
   * @param attrs        the attrs
   * @param defStyleAttr the def style attr
   * @param defStyleRes  the def style res
   */
  public AttributeReader(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // When attrs is null nothing is read, and limit stays 0 rather than Integer.MAX_VALUE.
    if (attrs != null) {
      TypedArray attributes = view.getContext().obtainStyledAttributes(attrs, R.styleable.AttributeReader, defStyleAttr, defStyleRes);

      // Integer.MAX_VALUE is used when the attribute is absent from the styled attributes.
      limit = attributes.getInteger(R.styleable.AttributeReader_limit, Integer.MAX_VALUE);
      // The TypedArray is recycled right after the single read and must not be touched afterwards.
      attributes.recycle();
    }

  }

  /**
   * Gets limit.
   *
   * @return the limit
   */
  public int getLimit(){
    return limit;
  }
}
