package au.com.brirenix.mobile.activity;

public class CampfireUnauthenticatedModalActivity extends CampfireModalActivity {

    /**
     * Resets unauthenticated so that setup checks on that flag are not blocked.
     */
    @Override
    public void clearUnauthenticatedFlag() {
        unauthenticated = false;
    }
}
