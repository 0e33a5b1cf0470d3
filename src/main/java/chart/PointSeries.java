/*
 * Abstract series that keeps up to ten points in parallel index and value arrays, prints only the
 * first count of them in toString, and evaluates x through a SeriesEvaluator with 0 as the second
 * argument.
 */
package chart;

import java.text.DecimalFormat;

/** Implements a Curve, it evaluates the curve. */
public abstract class PointSeries {
  private String label;
  private int count;
  protected SeriesEvaluator evaluator;
  protected int[] indices = new int[10];
  protected float[] values = new float[10];

  @Override
  public String toString() {
    String str = label;
    DecimalFormat df = new DecimalFormat("##.##");
    for (int i = 0; i < count; i++) {
      str += "[" + indices[i] + " , " + df.format(values[i]) + "] ";
    }
    return str;
  }

  public float evaluate(float x) {
    return (float) evaluator.evaluate(x, 0);
  }
}
