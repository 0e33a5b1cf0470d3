/*
 * Re-sends an image that already exists on the device, reusing the parent's constructor pipeline.
 * That pipeline loads the thumbnail, loads the original, saves the thumbnail, saves the full
 * image, then builds and runs the command. Each step is overridden to read bitmaps from stored
 * paths, write no new files, and build a ReuploadImageCommand that adds a file id and name. The
 * parent constructor calls these overrides before this constructor's body runs, so the whole
 * upload has been started by the time fileName is assigned.
 */
package messaging.session;

import android.graphics.Bitmap;

import commands.ReuploadImageCommand;

import imaging.ImageException;

import logging.Logger;

import messaging.ConversationSdkManager;

import params.ReuploadParams;

import utils.ImageUtils;

public class ReuploadImageTask extends UploadImageTask {

    /**
     * params must be ReuploadParams; the parent stores it as UploadParams, so the overrides cast
     * it back.
     */
    public ReuploadImageTask(final ReuploadParams params, Integer messageId) throws ImageException {
        super(params, messageId);
        // Runs only after super() returns, which is after the command has already been built and
        // executed.
        this.fileName = params.getFileName();

        Logger.instance.debug("ReUploadImageTask" + Thread.currentThread(),
                "imageTypeExtension = " + this.params.getFileExtension()
                        + ", imageContentType = " + this.params.getContentType());
    }

    @Override
    protected void buildUploadRequest(String thumbnailPath, String fullImagePath) {
        // Mirrors the parent's command but adds the file id and file name taken from
        // ReuploadParams.
        sendCommand = new ReuploadImageCommand(
                ConversationSdkManager.getInstance().getManager(),
                params.getRowId(),
                params.getDialogId(),
                params.getContentType(),
                thumbnailPath,
                fullImagePath,
                params.getFileExtension(),
                ((ReuploadParams) params).getFileId(),
                params.getRoute(),
                ((ReuploadParams) params).getFileName()
        );

        // This runs inside the parent constructor, before this class's constructor body.
        executeCommand();
    }

    @Override
    protected Bitmap loadOriginalBitmap(int orientation, boolean shouldSaveLocally) {
        // Loads the stored local file as it is. Orientation and shouldSaveLocally are ignored, and
        // no scaling happens.
        final Bitmap originalBitmap = ImageUtils.loadBitmapFromPath(params.getLocalFilePath());
        Logger.instance.debug("ReUploadImageTask" + Thread.currentThread(),
                "originalBitmap size (w, h): "
                        + originalBitmap.getWidth() + ", " + originalBitmap.getHeight());
        return originalBitmap;
    }

    @Override
    protected Bitmap loadThumbnailBitmap(int orientation, boolean shouldSaveLocally, boolean shouldBlur) {
        // Reads the stored thumbnail file; orientation, shouldSaveLocally and shouldBlur are all
        // ignored.
        final Bitmap originalBitmap = ImageUtils.loadBitmapFromPath(
                ((ReuploadParams) params).getThumbnailPath());
        return originalBitmap;
    }

    /**
     * Only refreshes the in-memory bytes and writes no file. It skips the size limit and returns
     * the existing local path. A failed compression stops the upload, as in the parent.
     */
    @Override
    protected String saveFullImage(Bitmap originalBitmap) throws ImageException {
        compressFullImage(originalBitmap, params.getFileExtension());
        if (getImageBytes() == null) {
            throw new ImageException("Full image could not be compressed for extension "
                    + params.getFileExtension());
        }
        return params.getLocalFilePath();
    }

    @Override
    protected String saveThumbnail(Bitmap thumbnailBitmap) throws ImageException {

        // Compresses at quality 100 with the extension as given, without the parent's fallback to
        // jpg.
        final byte[] blurredThumbnailBytes = ImageUtils.compressBitmap(
                thumbnailBitmap, 100, params.getFileExtension());
        // Without thumbnail bytes there is no Base64 to send, so the upload stops here instead of
        // building the command.
        if (blurredThumbnailBytes == null) {
            throw new ImageException("Thumbnail could not be compressed for extension "
                    + params.getFileExtension());
        }
        thumbnailBase64 = ImageUtils.encodeBase64(blurredThumbnailBytes);
        Logger.instance.debug("ReUploadImageTask" + Thread.currentThread(),
                "processThumbnailImage: Thumbnail Base64: " + thumbnailBase64);

        // Returns the stored thumbnail path; nothing is written to disk.
        return ((ReuploadParams) params).getThumbnailPath();
    }
}
