/*
 * Extends its supertypes with getSetter, whose result is the nested a_2 type.
 */
package il;

import pk.y_2;

public interface g_2<V> extends j_2<V>, i_2 {

    a_2<V> getSetter();

    public interface a_2<V> extends f_2<V>, bl.l_2<V, y_2> {
    }
}
