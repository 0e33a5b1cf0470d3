/*
 * Stand-in for an outside SDK's configuration builder (package setup; no registry serves it under
 * this name): BrirenixApplication builds the SDK's configuration with it at process start. Only the
 * members the app calls; it keeps what it is given.
 */
package setup;

import android.content.Context;

public class ConfigBuilder {
    private final Context context;
    private boolean enabled;

    public ConfigBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public ConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
