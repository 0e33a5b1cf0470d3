package au.com.brirenix.mobile.activity;

/**
 * Base of the screens of the PIN setup flow: signed-in screens (see {@link BaseActivity}).
 */
public abstract class PinBaseActivity extends BaseActivity {
}
