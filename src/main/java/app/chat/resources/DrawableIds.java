package app.chat.resources;

/**
 * A compile-time constant, so callers inline it. Changing it requires recompiling them.
 */
public final class DrawableIds {
  /**
   * Drawable resource id of the icon.
   */
  public static final int iconRes = 2131231110;
}
