package app.text2;

/**
 * The type Math utils.
 */
public final class MathUtils {
  /**
   * Lerp float.
   *
   * @param start    the start
   * @param stop     the stop
   * @param fraction the fraction
   * @return the float
   */
  public static final float lerp(float start, float stop, float fraction) {
    // Fraction 0 gives start and 1 gives stop; lerp(10, 20, 0.25) is 12.5.
    return (1.0F - fraction) * start + fraction * stop;
  }

}
