package il;

/**
 * Overrides an inherited declaration so implementors meet a single isSuspend contract.
 */
public interface e_2<R> extends b_2<R>, pk.c_2<R> {

    @Override
    boolean isSuspend();
}
