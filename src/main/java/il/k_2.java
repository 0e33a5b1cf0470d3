package il;

public interface k_2<T, V> extends i_2<V>, bl.l_2<T, V> {
    /**
     * Returns the value of type V held by the given receiver of type T.
     */
    V get(T receiver);

    a_2<T, V> getGetter();

    public interface a_2<T, V> extends i_2.a_2<V>, bl.l_2<T, V> {
    }
}
