/*
 * Combines lifecycle ownership with a saved-state registry so one object can supply both.
 */
package app.lifecycle.state;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface SavedStateLifecycleOwner extends LifecycleOwner, androidx.savedstate.SavedStateRegistryOwner {
    SavedStateRegistry getSavedStateRegistry();
}
