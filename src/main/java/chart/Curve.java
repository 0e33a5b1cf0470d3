/*
 * Abstract curve that holds labelled, indexed points for display and passes evaluation at x to an
 * Evaluator, narrowing its double result to float.
 */
package chart;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** Implements a Curve, it evaluates the curve. */
public abstract class Curve {
  protected Evaluator evaluator;
  private String label;
  private int labelIndex = 0;
  private String suffix = null;
  public int count = 0;
  ArrayList<Point> points = new ArrayList<>();

  @Override
  public String toString() {
    // Builds the label followed by each point as [index , value] with at most two decimals, e.g.
    // index 3 and value 1.256 give "[3 , 1.26] ".
    String str = label;
    DecimalFormat df = new DecimalFormat("##.##");
    for (Point p : points) {
      str += "[" + p.index + " , " + df.format(p.value) + "] ";
    }
    return str;
  }

  public float evaluate(float x) {
    return (float) evaluator.evaluate(x);
  }

  static class Point {
    int index;
    float value;
  }

  static class Evaluator {
    public double evaluate(float v) {
      throw null;
    }
  }
}
