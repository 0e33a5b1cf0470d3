package solrarex;

import android.content.Context;

import androidx.fragment.app.Fragment;

import chat.ChatParams;

import session.ConversationParams;

/**
 * The {@code SolraRexManager} class is a singleton class that provides access to the messaging UI functionality.
 * <p>
 * It follows the singleton pattern to ensure that there is only one instance of the {@code SolraRexManager}
 * throughout the application.
 * <p>
 * This class serves as a wrapper for the underlying implementation ({@code SolraRexImpl}) and provides methods
 * to interact with the messaging UI.
 *
 * @see SolraRexImpl
 */
public class SolraRexManager {

    /**
     * The SolraRexManager instance.
     */
    protected static SolraRexManager instance;

    /**
     * The underlying implementation instance.
     */
    protected SolraRexImpl impl;

    /**
     * Returns the singleton instance of the SolraRexManager class.
     *
     * @return the singleton instance of SolraRexManager
     */
    public static SolraRexManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads from both constructing it.
        if (instance == null) {
            synchronized (SolraRexManager.class) {
                if (instance == null) {
                    instance = new SolraRexManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ensures that the impl instance is initialized.
     * If the impl instance is null, it is created.
     */
    private void ensureImpl() {
        // Only called from the synchronized initialize, so at most one impl is created that way;
        // repeated initialize calls reuse it.
        if (impl == null) {
            impl = new SolraRexImpl();
        }
    }

    /**
     * Initializes the messaging UI with the specified context and SolraRexConfig instance.
     *
     * @param context        the context in which the messaging UI is initialized
     * @param solraRexConfig the configuration settings for the messaging UI
     */
    public synchronized void initialize(Context context, SolraRexConfig solraRexConfig) {
        // impl stays null until this runs, so createFragment and loadEngagement require initialize
        // to have been called first.
        ensureImpl();
        impl.init(context, solraRexConfig);
    }

    /**
     * Protected constructor; use {@link #getInstance()} to obtain the instance.
     */
    protected SolraRexManager() {
    }

    /**
     * Creates a conversation fragment using the specified brand ID, conversation parameters, and chat parameters.
     *
     * @param brandId              the brand ID of the conversation
     * @param conversationParams   the conversation parameters
     * @param chatParams the chat parameters
     * @return the created conversation fragment
     */
    public Fragment createFragment(String brandId, ConversationParams conversationParams, ChatParams chatParams) {
        // Precondition: initialize has run; impl is null before that.
        return impl.createFragment(brandId, conversationParams, chatParams);
    }

    /**
     * Returns the underlying implementation instance.
     *
     * @return the underlying implementation instance
     */
    public SolraRexImpl getImpl() {
        // Null until initialize has been called.
        return impl;
    }

    /**
     * Checks if the messaging UI is initialized.
     *
     * @return true if the messaging UI is initialized, false otherwise
     */
    public boolean isInitialized() {
        // The null check comes first so this returns false, rather than throwing, before
        // initialize. A non-null impl still defers to the SDK's enabled state.
        return impl != null && impl.isInitialized();
    }

    /**
     * Loads the specified engagement.
     *
     * @param engagementKey the key of the engagement to load
     */
    public void loadEngagement(String engagementKey) {
        impl.loadEngagement(engagementKey);
    }
}
