package app.factory;

import graphics.Dimensions;
import graphics.Mode;

import unit.Duration;
import unit.Range;

/**
 * The type Request factory.
 */
public final class RequestFactory {
  /**
   * Create bitmap painter.
   *
   * @param image         the image
   * @param srcOffset     the src offset
   * @param srcSize       the src size
   * @param filterQuality the filter quality
   * @return the bitmap painter
   */
  public static final BitmapPainter create(Dimensions image, long srcOffset, long srcSize, int filterQuality) {
    // The painter is built with null as its last constructor argument, and the filter quality is
    // applied afterwards through the setter.
    BitmapPainter painter = new BitmapPainter(image, srcOffset, srcSize, null);
    painter.setFilterQuality(filterQuality);
    return painter;
  }

  /**
   * Create bitmap painter, using the default for every argument whose bit is set in the mask.
   *
   * @param image         the image
   * @param srcOffset     the src offset
   * @param srcSize       the src size
   * @param filterQuality the filter quality
   * @param mask          bits of the arguments to replace with their defaults
   * @param marker        unused
   * @return the bitmap painter
   */
  public static BitmapPainter createWithDefaults(Dimensions image, long srcOffset, long srcSize, int filterQuality, int mask, Object marker) {
    // Bit 1 is never checked, so the image always comes from the caller. The marker argument is
    // ignored.
    if ((mask & 2) != 0) {
      srcOffset = Duration.Companion.getZero();
    }

    // This default reads the image's width and height, so a null image fails here when this bit is
    // set.
    if ((mask & 4) != 0) {
      srcSize = Range.of(image.getWidth(), image.getHeight());
    }

    if ((mask & 8) != 0) {
      // Without bit 8 the caller's filterQuality is passed through unchanged.
      filterQuality = Mode.Companion.getDefault();
    }

    return create(image, srcOffset, srcSize, filterQuality);
  }
}
