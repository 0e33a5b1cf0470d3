/*
 * Runs tasks on a shared pool of five threads, or after a delay on a one-thread scheduler. Both
 * are created on first use inside synchronized methods, so concurrent first calls build only one
 * of each. A delay of exactly 0 goes straight to the pool.
 */
package app.preview;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHelper {
    private static ExecutorService executor;
    private static ScheduledThreadPoolExecutor scheduledExecutor;


    public static void execute(Runnable r) {
        ensureExecutor();
        executor.execute(r);
    }

    public static void executeDelayed(Runnable r, long delayMs) {
        if (delayMs == 0) {
            execute(r);
        } else {
            ensureScheduler();
            scheduledExecutor.schedule(r, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    private static synchronized void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }
    }

    private static synchronized void ensureScheduler() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(1);
            scheduledExecutor.setKeepAliveTime(60, TimeUnit.SECONDS);
        }
    }
}
