package app.config;

public enum LaunchAction {
    NOACTION,
    LAUNCHBOB,
    LAUNCHBOB_REMOVE_EXEMPTION,
    LAUNCH_OBB
}
