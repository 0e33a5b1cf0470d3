/*
 * Gathers one item from each slot handed out by newSlot and gives the full list to the callback
 * once every slot created so far has submitted. pendingCount, finished and results are shared by
 * the collector and its slots, and each slot adds at most one item.
 */
package app.preview;

import java.util.ArrayList;

import core.App;

public class BatchCollector<T> {

    public interface BatchCallback<T> {
        void onComplete(ArrayList<T> results);
    }

    public class BatchSlot {
        private boolean added = false;

        private BatchSlot() {}

        public void submit(T item) {
            addResult(item, false);
        }

        private void deliverDelayed(T item) {
            addResult(item, true);
        }

        private void addResult(T item, boolean isDelayed) {
            if (finished) {
                return;
            }

            if (added) {
                return;
            }

            // A submit that would be the last one is reposted 100 ms later on the main handler, so
            // slots created in the meantime are still waited for; the delayed call skips this
            // wait.
            if (pendingCount == 1 && !isDelayed) {
                App.instance.getMainHandler().postDelayed(() -> deliverDelayed(item), 100);
                return;
            }

            added = true;
            results.add(item);
            pendingCount--;

            if (pendingCount == 0) {
                finished = true;
                callback.onComplete(results);
            }
        }
    }

    private final BatchCallback<T> callback;

    private ArrayList<T> results;

    private int pendingCount = 0;
    private boolean finished;

    public BatchCollector(BatchCallback<T> callback) {
        this.callback = callback;
        results = new ArrayList<>();
        finished = false;
    }

    public BatchSlot newSlot() {
        pendingCount++;
        return new BatchSlot();
    }
}
