/*
 * Declares two boolean callbacks, D0 and Y0, each receiving a RotaryScrollEvent.
 */
package rotary;

import g1.j_2;

public interface a_2 extends j_2 {

    boolean D0(RotaryScrollEvent event);

    boolean Y0(RotaryScrollEvent event);

}
