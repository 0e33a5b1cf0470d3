/*
 * Stand-in for the curve-fit type of the motion library that chart/PointSeries copies (its
 * constraintlayout 2 home is not in the build): the position at x of curve index.
 */
package chart;

public abstract class SeriesEvaluator {
    public abstract double evaluate(double x, int index);
}
