package com.microsoft.appcenter.crashes;

import com.microsoft.appcenter.utils.ShutdownHelper;

class b_2 implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler b;
    private boolean a = false;

    void a() {
        /* Cache initial handler. */
        if (!a)
            b = Thread.getDefaultUncaughtExceptionHandler();
        else
            b = null;

        /* Register our handler. */
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Records the crash first, then hands it on to the previous handler, or calls ShutdownHelper.shutdown(10)
        // when none was cached.
        Crashes.getInstance().saveUncaughtException(t, e);

        /* Chain default exception handler. */
        if (b != null)
            b.uncaughtException(t, e);
        else
            ShutdownHelper.shutdown(10);
    }

    /**
     * Restores the cached handler; before a() runs it is null.
     */
    void b() {
        Thread.setDefaultUncaughtExceptionHandler(b);
    }
}
