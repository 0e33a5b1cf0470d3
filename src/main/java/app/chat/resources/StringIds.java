package app.chat.resources;

/**
 * A compile-time constant, so callers inline it. Changing it requires recompiling them.
 */
public final class StringIds {
  /**
   * String resource id of the title.
   */
  public static final int titleRes = 2131886085;
}
