/*
 * Lazily creates one shared ConversationSdkManager with double-checked locking, and forwards calls
 * to a MessagingManager that is also created lazily. Only initialize and connect create the
 * manager, so call one of them first; before that, getManager returns null.
 */
package messaging;

import android.content.Context;

import callbacks.InitCallback;

/**
 * Singleton that lazily creates the {@link MessagingManager} and forwards calls to it.
 */
public class ConversationSdkManager {

    protected static ConversationSdkManager instance;
    protected MessagingManager manager;

    public static ConversationSdkManager getInstance() {

        if (instance == null) {
            synchronized (ConversationSdkManager.class) {
                if (instance == null) {
                    instance = new ConversationSdkManager();
                }
            }
        }
        return instance;
    }

    protected ConversationSdkManager() {

    }

    /**
     * Both initialize and connect call this first, so whichever runs first creates the manager and
     * the other reuses it.
     */
    private void ensureManager() {
        if (manager == null) {
            manager = new MessagingManager();
        }
    }

    synchronized public void initialize(Context context, ConversationParams params, InitCallback listener) {
        ensureManager();
        manager.initSdk(context, params, listener);
    }

    public boolean isEnabled() {
        return manager.isSdkInitialized();
    }

    public void connect(Context context, String name, String jwt) {
        ensureManager();
        manager.setUserInfo(context, name, jwt);
    }

    public MessagingManager getManager() {
        return manager;
    }
}
