package j2;

public class e_2<F, S> {
    public final F a;
    public final S b;

    public e_2(F a, S b) {
        this.a = a;
        this.b = b;
    }

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the {@link e_2} to which this one is to be checked for equality
     * @return true if the underlying objects of the pair are both considered
     * equal
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and it matches pairs with any type arguments.
        if (!(o instanceof e_2<?, ?>)) {
            return false;
        }
        e_2<?, ?> p = (e_2<?, ?>) o;
        return d_2.a(p.a, this.a) && d_2.a(p.b, this.b);
    }

    @Override
    public int hashCode() {
        // Null parts hash to 0. XOR gives (x,y) and (y,x) the same hash, which is still consistent
        // with equals.
        return (a == null ? 0 : a.hashCode()) ^ (b == null ? 0 : b.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + a + " " + b + "}";
    }

}
