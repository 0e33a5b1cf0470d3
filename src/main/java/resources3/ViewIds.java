package resources3;

/** It is a utility constants for the library. */
public final class ViewIds {

  /** fp_title. */
  public static final int titleViewId = 2131363200;

  /** fp_subtitle. */
  public static final int subtitleViewId = 2131365275;

  /** componentIcon. */
  public static final int iconViewId = 2131366291;

}
