/*
 * A subtype of e_2 whose result type is fixed to Kotlin's Unit.
 */
package il;

import kotlin.Unit;

public interface f_2<V> extends e_2<Unit> {
}
