package com.microsoft.appcenter.crashes;

import ak.g_2;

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
        // Records the crash first, then hands it on to the previous handler, or calls g_2.a(10)
        // when none was cached.
        Crashes.getInstance().S(t, e);

        /* Chain default exception handler. */
        if (b != null)
            b.uncaughtException(t, e);
        else
            g_2.a(10);
    }

    /**
     * Restores the cached handler; before a() runs it is null.
     */
    void b() {
        Thread.setDefaultUncaughtExceptionHandler(b);
    }
}
