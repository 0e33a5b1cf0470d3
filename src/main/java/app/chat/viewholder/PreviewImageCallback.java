/*
 * Image-load callback for a URL preview: it shows the holder's preview image when loading succeeds
 * and removes it from the layout on any error.
 */
package app.chat.viewholder;

import android.view.View;

import imageloading.LoadCallback;

class PreviewImageCallback implements LoadCallback {
    final UrlPreviewViewHolder holder;

    PreviewImageCallback(UrlPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        this.holder.previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception exception) {
        this.holder.previewImage.setVisibility(View.GONE);
    }
}
