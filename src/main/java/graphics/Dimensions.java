/*
 * Contract for anything exposing an integer width and height.
 */
package graphics;

public interface Dimensions {
    int getWidth();

    int getHeight();
}
