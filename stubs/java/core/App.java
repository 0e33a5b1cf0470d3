/*
 * Stand-in for the chat vendor SDK's application holder (the SDK is served by no registry; the SDK
 * copy also names it app.core.App, app.preview.App, infra.App and sdk.App), with the members its
 * callers use: the application context the SDK was started with (null before), a main-thread
 * handler, and the prefix of the SDK's file provider authority. The stand-in chat SDK
 * (livechat.ChatSdk.initialise) starts it.
 */
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class App {
    public static final App instance = new App();

    /** Put before the package name to make the authority of the SDK's file provider. */
    public static final String authority = "";

    private Context applicationContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private App() {
    }

    public void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return applicationContext != null;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public Context getContext() {
        return applicationContext;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
