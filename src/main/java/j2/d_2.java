package j2;

import java.util.Objects;

/**
 * Utility methods for operations on objects.
 */
public class d_2 {

    /**
     * @param a - object
     * @param b - object
     * @return true if a and b are both null or they are equal as per equals() method.
     */
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Because of varargs, the values are hashed element by element.
     */
    public static int b(Object... values) {
        return Objects.hash(values);
    }

    /**
     * Throws NullPointerException on null; otherwise returns obj unchanged.
     */
    public static <T> T c(T obj) {
        return Objects.requireNonNull(obj);
    }

    /**
     * Same as c, with msg as the exception message.
     */
    public static <T> T d(T obj, String msg) {
        return Objects.requireNonNull(obj, msg);
    }

}
