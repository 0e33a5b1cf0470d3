/*
 * Generic contract: a takes a T and returns a boolean, and b yields a T.
 */
package j2;

public interface g_2<T> {

    boolean a(T t);

    T b();

}
