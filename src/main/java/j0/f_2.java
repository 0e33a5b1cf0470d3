/*
 * Offers a static a() that returns whatever e_2.B.a() returns.
 */
package j0;

public final class f_2 {
    public static e_2 a() {
        return e_2.B.a();
    }
}
