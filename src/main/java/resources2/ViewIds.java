package resources2;

/**
 * Resource mapping of view ids.
 */
public final class ViewIds {

    /**
     * A fixed constant that must stay in step with the resource table it mirrors.
     */
    public static final int viewId = 2131364231;
}
