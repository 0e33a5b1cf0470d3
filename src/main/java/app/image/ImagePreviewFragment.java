/*
 * A fragment that shows one image file, whose path arrives as a fragment argument. The file is
 * loaded into the image view under a tag unique to this instance, and a successful load swaps the
 * progress view for the image. A long press opens a context menu whose share and delete items are
 * passed to the parent fragment's ImageActionListener. The parent's listener and ViewerCallbacks
 * are attached in onResume and dropped in onPause, so menu clicks and the active flag only take
 * effect while the fragment is resumed. onDestroyView unhooks the menu items and the image view
 * and cancels the pending load.
 */
package app.image;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import solrarex.AgentNameIds;
import solrarex.DrawableIds;
import solrarex.LayoutRes;

import java.io.File;
import java.util.UUID;

import loading.LoadCallback;

import actions.ImageActionListener;

import app.preview.ImageLoader;

import logging.Logger;

public class ImagePreviewFragment extends Fragment implements MenuItem.OnMenuItemClickListener {
    public static final String TAG = ImagePreviewFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the image path and onCreate reads it back.
     */
    public static String imageUriArg = "imageUri";
    /**
     * Used as a file path by new File(imageUri) in onViewCreated; when empty or null, the share
     * and delete items are not made visible.
     */
    private String imageUri;

    /**
     * Taken from the parent fragment in onResume and cleared in onPause and onDestroy.
     */
    private ImageActionListener actionListener;

    // Tag for this instance's image load, so cancelling it leaves other instances' loads alone.
    private final String loadTag = TAG + "-" + UUID.randomUUID();

    private ImageView imageView;

    /**
     * Told setActive(true) on resume and setActive(false) on pause.
     */
    private ViewerCallbacks viewerCallbacks;

    /**
     * The last context menu built, kept so onDestroyView can remove this fragment as the click
     * listener of its items.
     */
    private Menu menu;

    /**
     * Fills the long-click context menu of the image view and enables share and delete when an image is set.
     */
    private void buildContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(DrawableIds.imagePreviewMenu, menu);
        // Without an image path, the items keep the visibility the menu resource gives them and
        // get no click listener from here, so they do not reach onMenuItemClick.
        if (!TextUtils.isEmpty(imageUri)) {
            menu.findItem(AgentNameIds.shareItemId).setVisible(true);
            menu.findItem(AgentNameIds.shareItemId).setOnMenuItemClickListener(this);

            menu.findItem(AgentNameIds.deleteItemId).setVisible(true);
            menu.findItem(AgentNameIds.deleteItemId).setOnMenuItemClickListener(this);

            menu.findItem(AgentNameIds.hiddenItemId).setVisible(false);
        }
        this.menu = menu;
    }

    public ImagePreviewFragment() {
        // Required empty public constructor
    }

    /**
     * The path travels in the arguments so that a fragment recreated through the empty constructor
     * gets the same image back in onCreate.
     */
    public static ImagePreviewFragment newInstance(String imageUri) {
        Bundle args = new Bundle();
        args.putString(imageUriArg, imageUri);
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        imagePreviewFragment.setArguments(args);
        return imagePreviewFragment;
    }

    /**
     * Each interface is checked on its own, so a parent may supply either, both or neither; a
     * field the parent does not match keeps its value, which after onPause is null.
     */
    private void attachParentCallbacks() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ImageActionListener) {
            actionListener = ((ImageActionListener) getParentFragment());
        }
        if (parentFragment instanceof ViewerCallbacks) {
            viewerCallbacks = ((ViewerCallbacks) getParentFragment());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUri = getArguments().getString(imageUriArg);
        }
    }

    @Override
    public void onDestroy() {
        viewerCallbacks = null;
        actionListener = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The menu is null until a long press has built a context menu, so in that case only the
        // image view is cleared.
        if (imageView != null && menu != null) {
            int items = menu.size();
            for (int i = 0; i < items; i++) {
                MenuItem item = menu.getItem(i);
                Logger.instance.info(TAG, "Nullify item " + item);
                if (item != null) {
                    item.setOnMenuItemClickListener(null);
                }
            }
            menu = null;
        }
        // Drops the context-menu listener and the accessibility delegate, both of which refer back
        // to this fragment, before the view reference is released.
        if (imageView != null) {
            imageView.setOnCreateContextMenuListener(null);
            ViewCompat.setAccessibilityDelegate(imageView, null);
            imageView = null;
        }
        // Same tag as the load in onViewCreated. loadTag is unique to this instance.
        ImageLoader.get(requireContext()).cancel(loadTag);
        super.onDestroyView();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no listener attached, for example while paused, the click is reported as not
        // handled.
        if (actionListener == null)
            return false;
        if (item.getItemId() == AgentNameIds.shareItemId) {
            actionListener.performAction(imageUri, ImageActionListener.ActionType.SHARE);
            return true;
        } else if (item.getItemId() == AgentNameIds.deleteItemId) {
            // Delete is passed on as a request rather than an action, so the parent decides
            // whether and how the image is removed.
            actionListener.requestDelete(imageUri);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Tells the viewer this page is no longer active before the references are dropped;
        // onResume reattaches them.
        if (viewerCallbacks != null) {
            viewerCallbacks.setActive(false);
        }
        viewerCallbacks = null;
        actionListener = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Callbacks are looked up again on each resume because onPause set them to null.
        attachParentCallbacks();
        if (viewerCallbacks != null) {
            viewerCallbacks.setActive(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an activity, setup stops here: no keyboard service, no listeners and no image
        // load.
        if (getActivity() == null)
            return;
        Logger.instance.debug(TAG, "onViewCreated: ImageUriString: " + imageUri);
        //  Hide the soft keyboard if it's open
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }

        ImagePreviewFragment fragment = this;
        imageView = view.findViewById(AgentNameIds.imageViewId);
        // A long press on the image view calls buildContextMenu, which fills the menu and stores
        // it in the menu field.
        imageView.setOnCreateContextMenuListener((menu, v, menuInfo) -> fragment.buildContextMenu(menu, v, menuInfo));
        // Each time i runs for the image view, the view is set back to not clickable and
        // long-clickable, which keeps the long press that opens the context menu.
        ViewCompat.setAccessibilityDelegate(imageView, new AccessibilityDelegateCompat() {
            @Override
            public void i(View host, AccessibilityEvent event) {
                super.i(host, event);
                host.setClickable(false);
                host.setLongClickable(true);
            }
        });

        //  Load the image file into the image view, tagged so the request can be cancelled.
        ImageLoader.get(requireContext()).load(new File(imageUri)).
                tag(loadTag).
                into(imageView, new LoadCallback() {
                    @Override
                    public void onSuccess() {
                        //  Show the image view and hide the progress view.
                        View rootView = getView();
                        // getView() is null once the view has been destroyed, so a success that
                        // arrives late changes nothing.
                        if (rootView != null) {
                            rootView.findViewById(AgentNameIds.progressViewId).setVisibility(
                                    View.GONE
                            );
                            rootView.findViewById(AgentNameIds.imageViewId).setVisibility(
                                    View.VISIBLE
                            );
                        }
                    }

                    // On failure, visibility stays as the layout set it.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutRes.fragmentImagePreview, container, false);
    }


}
