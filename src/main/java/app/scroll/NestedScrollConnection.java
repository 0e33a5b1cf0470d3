/*
 * Nested scroll callbacks whose default bodies ignore their arguments. Both scroll hooks return
 * f_2.b.c(), and both fling hooks go through static helpers that return w_2.b(w_2.b.a()) without
 * using the continuation.
 */
package app.scroll;

import s0.f_2;

import u1.w_2;

public interface NestedScrollConnection {

    default long onPreScroll(long available, int source) {
        return f_2.b.c();
    }

    default Object onPreFling(long available, tk.d_2<? super w_2> continuation) {
        return onPreFlingDefault(this, available, continuation);
    }

    default long onPostScroll(long consumed, long available, int source) {
        return f_2.b.c();
    }

    default Object onPostFling(long consumed, long available, tk.d_2<? super w_2> continuation) {
        return onPostFlingDefault(this, consumed, available, continuation);
    }

    /**
     * Being static, this lets an override still fall back to the default result.
     */
    static Object onPreFlingDefault(NestedScrollConnection connection, long available,
            tk.d_2<? super w_2> continuation) {
        return w_2.b(w_2.b.a());
    }

    static Object onPostFlingDefault(NestedScrollConnection connection, long consumed, long available,
            tk.d_2<? super w_2> continuation) {
        return w_2.b(w_2.b.a());
    }
}
