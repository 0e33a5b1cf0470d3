package au.com.brirenix.mobile.activity;

/**
 * The modal the welcome screen opens for a customer new to the app (graph
 * navigation_app_onboarding): it runs before any login, so it opens without a session.
 */
public class CampfireUnauthenticatedModalActivity extends CampfireModalActivity {

    /** No session yet: BaseActivity must not send this screen to the launcher. */
    @Override
    protected boolean opensWithoutSession() {
        return true;
    }

    /**
     * Resets unauthenticated so that setup checks on that flag are not blocked.
     */
    public void clearUnauthenticatedFlag() {
        unauthenticated = false;
    }
}
