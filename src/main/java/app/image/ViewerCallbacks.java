/*
 * Callbacks through which a viewer reports visibility, messages, results, loading and active
 * state, permission status, closing, refresh and progress. ImagePreviewFragment only calls
 * setActive, with true on resume and false on pause.
 */
package app.image;

public interface ViewerCallbacks {

    /**
     * Implements every method as a no-op, so an implementer can extend it and override only the
     * callbacks it needs.
     */
    class ViewerCallbacksAdapter implements ViewerCallbacks{


        @Override
        public void onShown() {

        }

        @Override
        public void onHidden() {

        }

        @Override
        public void onMessage(String message, int length) {

        }

        @Override
        public void onResult(boolean success, String message) {

        }

        @Override
        public void setLoading(boolean loading) {

        }

        @Override
        public void setActive(boolean active) {

        }

        @Override
        public void onStatus(boolean permission, String status) {

        }

        @Override
        public void onClosed() {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onProgress(int progress, int length) {

        }
    }

    void onShown();

    void onHidden();

    void onMessage(String message, int length);

    void onResult(boolean success, String message);

    void setLoading(boolean loading);

    void setActive(boolean active);

    void onStatus(boolean permission, String status);

    void onClosed();

    void onRefresh();

    void onProgress(int progress, int length);
}
