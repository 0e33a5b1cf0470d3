/*
 * A Kotlin property read from one receiver: get(receiver) yields V, and getGetter returns the
 * nested getter type.
 */
package il;

public interface k_2<T, V> extends kotlin.reflect.KProperty<V>, kotlin.jvm.functions.Function1<T, V> {
    V get(T receiver);

    a_2<T, V> getGetter();

    public interface a_2<T, V> extends kotlin.reflect.KProperty.Getter<V>, kotlin.jvm.functions.Function1<T, V> {
    }
}
