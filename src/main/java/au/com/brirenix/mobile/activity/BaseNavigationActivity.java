package au.com.brirenix.mobile.activity;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * A signed-in screen of a flow that reports its pages with analytics parameters of its own: by
 * default the screen itself is the context and there are no extra parameters.
 */
public abstract class BaseNavigationActivity extends BaseActivity {

    public Context getContext() {
        return this;
    }

    public Map<String, String> getAnalyticsParams() {
        return Collections.emptyMap();
    }
}
