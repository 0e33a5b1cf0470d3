/*
 * Gives a view tree its own lifecycle, view-model store, saved-state registry and back-press
 * dispatcher, so that components which look these owners up from the tree can find them. A caller
 * attaches the owner to a root view and calls performCreate to restore saved state and move to
 * CREATED. Later it calls performDestroy to end the lifecycle and clear the held view models.
 */
package analytics.util;

import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.activity.ViewTreeOnBackPressedDispatcherOwner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;

import androidx.savedstate.SavedStateRegistryController;
import app.lifecycle.state.SavedStateLifecycleOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

/**
 * Lifecycle, view-model store, saved-state and back-press owner that can be set on a view tree.
 */
public final class ComponentLifecycleOwner
    implements LifecycleOwner, ViewModelStoreOwner, SavedStateLifecycleOwner, OnBackPressedDispatcherOwner  {

  /**
   * Starts in INITIALIZED; within this class only performCreate and performDestroy move it.
   */
  private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
  private final ViewModelStore viewModelStore = new ViewModelStore();

  private final SavedStateRegistryController savedStateRegistryController = SavedStateRegistryController.create(this);
  /**
   * The fallback runs when no enabled callback handles a back press, and here it does nothing.
   */
  private final OnBackPressedDispatcher onBackPressedDispatcher =
      new OnBackPressedDispatcher(ComponentLifecycleOwner::onBackPressed);

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  @NonNull @Override
  public SavedStateRegistry getSavedStateRegistry() {
    return savedStateRegistryController.getSavedStateRegistry();
  }

  @NonNull
  @Override
  public ViewModelStore getViewModelStore() {
    return viewModelStore;
  }

  @NonNull
  @Override
  public OnBackPressedDispatcher getOnBackPressedDispatcher() {
    return onBackPressedDispatcher;
  }

  /**
   * Descendants that look an owner up from the tree find this one by walking up their parents. A
   * null view is ignored.
   */
  public final void attachToView(@Nullable View view) {
    if (view == null) return;

    ViewTreeLifecycleOwner.set(view, this);
    ViewTreeViewModelStoreOwner.set(view, this);
    ViewTreeSavedStateRegistryOwner.set(view, this);
    ViewTreeOnBackPressedDispatcherOwner.set(view, this);
  }

  public final void detachFromView(@Nullable View view) {
    if (view == null) return;

    ViewTreeLifecycleOwner.set(view, null);
    ViewTreeViewModelStoreOwner.set(view, null);
    ViewTreeSavedStateRegistryOwner.set(view, null);
  }

  public final void performCreate() {
    // A null bundle means the registry always starts empty. Restoring before ON_CREATE lets
    // observers that react to creation use the registry.
    savedStateRegistryController.performRestore(null);
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }

  public final void performDestroy() {
    // ON_DESTROY goes out before the store is cleared, so observers still run while the view
    // models exist.
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    viewModelStore.clear();
  }

  private static void onBackPressed() {}
}
