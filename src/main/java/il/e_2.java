/*
 * Declares a Kotlin callable that is also a Kotlin function returning R.
 */
package il;

public interface e_2<R> extends kotlin.reflect.KCallable<R>, kotlin.Function<R> {

    @Override
    boolean isSuspend();
}
