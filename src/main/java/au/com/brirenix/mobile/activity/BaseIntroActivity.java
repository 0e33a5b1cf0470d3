package au.com.brirenix.mobile.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.config.ToolbarAction;
import au.com.brirenix.mobile.R;

/**
 * An intro screen shown after login (fraud, temporary cards, payment limit terms): it hosts the
 * fragment that {@link #showIntroFragment()} supplies, with the launch extras as its arguments.
 */
public abstract class BaseIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (unauthenticated) {
            return;
        }
        setToolbarAction(ToolbarAction.NONE);
        setContentView(R.layout.activity_fragment_holder);
        // A recreated screen keeps the fragment the fragment manager restores.
        if (savedInstanceState == null) {
            showIntroFragment();
        }
    }

    public abstract void showIntroFragment();

    protected void showFragment(Fragment fragment) {
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment, fragment.getClass().getName())
                .commit();
    }

    protected void displayFragment(Fragment fragment) {
        showFragment(fragment);
    }
}
