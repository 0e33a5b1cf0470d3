/*
 * Hosts child fragments inside a non-cancelable dialog whose custom title bar holds a title, a
 * back button and a close button. showFragmentNamed pushes each child onto the child back stack.
 * goBack, used by both the back key and the back button, pops that stack until one entry is left
 * and then dismisses. The title layout exists only after onActivityCreated, so title text or a
 * mode set earlier is kept and applied there. The window is sized from the display on start and on
 * every configuration change.
 */
package au.com.brirenix.mobile.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.brirenix.mobile.R;

public class TitleDialogFragment extends DialogFragment {

    /**
     * Last mode requested, kept so a mode set before the title view exists can be applied in
     * onActivityCreated.
     */
    private TitleButtonMode titleMode;
    /**
     * Only used to choose add for the first child and replace for later ones.
     */
    private Fragment currentFragment;
    private View backButton;
    private View closeButton;
    private CharSequence pendingTitle;

    public enum TitleButtonMode { CLOSE, BACK, NONE }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancel is disabled on both the fragment and the dialog, so back presses and outside
        // touches never close it implicitly; the key listener below gives the back key its own
        // meaning.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BrirenixTheme_DialogFragment);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The custom title feature must be requested before the dialog's content is set. The title
        // layout itself is installed later, in onActivityCreated.
        dialog.getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on key release, so one press goes back once. Returning false leaves
                // the event to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    goBack();
                }
                return false;
            }
        });
        return dialog;
    }


    protected void showFragment(Fragment fragment, boolean animate) {
        showFragmentNamed(fragment, animate, null);
    }

    /**
     * Each call adds a back stack entry, so goBack's count test keeps the first child and
     * dismisses the dialog instead of popping it.
     */
    protected void showFragmentNamed(Fragment fragment, boolean animate, String name) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (animate)
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        if (currentFragment == null)
            transaction.add(R.id.settings_dialog_container, fragment);
        else
            transaction.replace(R.id.settings_dialog_container, fragment);
        transaction.addToBackStack(name);
        currentFragment = fragment;
        transaction.commit();
    }


    /**
     * A null button text leaves that button out, and the alert can be closed only through its
     * buttons.
     */
    public void showAlertDialog(String title, String message,
                                String negativeText, DialogInterface.OnClickListener negativeListener,
                                String positiveText, DialogInterface.OnClickListener positiveListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BrirenixTheme_AlertDialog);

        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false);

        if (negativeText != null)
            builder.setNegativeButton(negativeText, negativeListener);

        if (positiveText != null)
            builder.setPositiveButton(positiveText, positiveListener);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void goBack() {
        // Example: with three children pushed the count is 3 and the last child is popped; with
        // one child the dialog is dismissed.
        int backStackCount = getChildFragmentManager().getBackStackEntryCount();
        if (backStackCount > 1)
            getChildFragmentManager().popBackStack();
        else
            dismiss();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs first because the divider, title container and buttons looked up next belong to
        // this layout.
        requireDialog().getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.dialog_title);

        hideTitleDivider();
        expandTitleContainer();
        setupButtons();

        if (pendingTitle != null) {
            setTitleText(pendingTitle);
        }
        if (titleMode != null) {
            setTitleMode(titleMode);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeWindow();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        resizeWindow();
    }

    private void collapseTitleContainer() {
        // Looks up the platform title container by name; if it isn't found, nothing changes.
        // Collapsing sets its height to 0, while expanding sets 50 dp.
        int titleId = getResources().getIdentifier("android:id/title_container", null, null);
        View titleContainer = requireDialog().findViewById(titleId);
        if (titleContainer != null) {
            ViewGroup.LayoutParams lp = titleContainer.getLayoutParams();
            lp.height = dpToPx(0);
            titleContainer.setLayoutParams(lp);
        }
    }

    /**
     * Example: 32 dp at density 2 gives 64 px, and the int cast drops any fraction.
     */
    private int dpToPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    private void expandTitleContainer() {
        int titleId = getResources().getIdentifier("android:id/title_container", null, null);
        View titleContainer = requireDialog().findViewById(titleId);
        if (titleContainer != null) {
            ViewGroup.LayoutParams lp = titleContainer.getLayoutParams();
            lp.height = dpToPx(50);
            titleContainer.setLayoutParams(lp);
        }
    }

    private void hideTitleDivider() {
        int titleDividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = requireDialog().findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams lp = titleDivider.getLayoutParams();
            lp.height = 0;
            titleDivider.setLayoutParams(lp);

        }
    }

    /**
     * Example at density 1 on an 800x1280 portrait display: height 1248, width 784,
     * portraitMaxWidth 800 and portraitMaxHeight 480. Since 800 is not above 1248, height becomes
     * 800 and the window is 480x800. On a 1280x800 landscape display, height 768 is below 800, so
     * portraitMaxHeight becomes 576 and the window is 576x768.
     */
    private void resizeWindow() {
        int padding = dpToPx(32);
        int widthPadding = dpToPx(16);
        int height = getResources().getDisplayMetrics().heightPixels - padding;
        int width = getResources().getDisplayMetrics().widthPixels - widthPadding;
        int portraitMaxWidth = dpToPx(800);
        int portraitMaxHeight = (int)(portraitMaxWidth * .6); // 3:5 aspect ratio

        if (portraitMaxWidth > height) // landscape mode, limit width to fit the height
            portraitMaxHeight = (int)(height * 0.75);
        else
            height = portraitMaxWidth;

        int activeWidth = Math.min(width, portraitMaxHeight);
        requireDialog().getWindow().setLayout(activeWidth, height);
    }

    /**
     * Both buttons start hidden; setTitleMode decides which one shows.
     */
    private void setupButtons() {
        closeButton = requireDialog().findViewById(R.id.close_dialog_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setVisibility(View.GONE);


        backButton = requireDialog().findViewById(R.id.back_dialog_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        backButton.setVisibility(View.GONE);
    }

    private void showBackButton() {
        // The null checks cover setTitleMode being called before setupButtons has found the
        // buttons. The saved mode is applied again in onActivityCreated.
        if (closeButton != null && backButton != null) {
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    private void showCloseButton() {
        if (closeButton != null && backButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }
    }

    private void hideButtons() {
        if (closeButton != null && backButton != null) {
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * If the title view isn't there yet, the text is kept and applied in onActivityCreated.
     */
    public void setTitleText(CharSequence title) {
        TextView titleView = (TextView)requireDialog().findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            pendingTitle = title;
        }
    }

    public void setTitleRes(int title) {
        setTitleText(getText(title));
    }

    /**
     * The mode is stored first so it survives when the buttons don't exist yet. CLOSE and BACK
     * keep a 50 dp title bar, while NONE hides both buttons and collapses the bar to zero height.
     */
    public void setTitleMode(TitleButtonMode mode) {
        titleMode = mode;
        expandTitleContainer();
        switch (mode) {
            case CLOSE:
                showCloseButton();
                break;
            case BACK:
                showBackButton();
                break;
            case NONE:
                hideButtons();
                collapseTitleContainer();
                break;
        }
    }

}
