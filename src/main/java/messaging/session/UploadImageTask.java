/*
 * Prepares and starts an image upload entirely inside its constructor. It reads the EXIF
 * orientation and loads a scaled, optionally blurred thumbnail and a scaled original. It saves the
 * thumbnail to disk and as Base64, and saves the compressed full image only within the configured
 * size limit. It then builds a SendImageFileCommand and executes it. Every step is a protected
 * hook, so subclasses can replace parts while keeping this order. The steps share state through
 * fullImageBytes and thumbnailBase64, which getImageBytes and getThumbnail expose.
 */
package messaging.session;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import chat.commands.SendImageFileCommand;

import app.config2.RuntimeConfig;

import core.App;

import errors.ErrorCode;

import imaging.ImageException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import logging.Logger;

import messaging.ConversationSdkManager;

import params.UploadParams;

import settings.ChatConfigKeys;

import upload.UploadInfo;
import upload.UploadTask;

import utils.ImageUtils;

public class UploadImageTask extends UploadTask {


    /**
     * Null until the thumbnail is saved; getThumbnail returns whatever the save step set.
     */
    protected String thumbnailBase64 = null;
    protected UploadParams params;

    /**
     * Written by compressFullImage; null when compression failed.
     */
    private byte[] fullImageBytes = null;

    /**
     * The hooks are called from here, so an overriding class's own fields are still uninitialised
     * while its overrides run.
     */
    public UploadImageTask(UploadParams params, Integer messageId) throws ImageException {
        super(messageId);

        // A null params is rejected before any file or config access.
        if (params != null) {
            this.params = params;
        } else {
            throw new ImageException("Params is null");
        }

        Logger.instance.debug("UploadImageTask" + Thread.currentThread(),
                "imageTypeExtension = " + this.params.getFileExtension()
                        + ", imageContentType = " + this.params.getContentType());

        try {

            // get the file orientation
            int imageOrientation;
            ExifInterface exif;
            // Only FileNotFoundException is handled here; any other IOException from ExifInterface
            // goes to the outer catch. A file with no orientation tag yields ORIENTATION_NORMAL.
            try {
                exif = new ExifInterface(this.params.getLocalFilePath());
                imageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (FileNotFoundException e) {
                Logger.instance.error("UploadImageTask", "UploadImageTask: cannot get orientation from exif. Using default (0)", e);
                // A missing file does not stop this step; it continues with ORIENTATION_UNDEFINED.
                imageOrientation = ExifInterface.ORIENTATION_UNDEFINED;
            }

            // resize and apply blur
            final Bitmap thumbnailBitmap = loadThumbnailBitmap(
                    imageOrientation, this.params.shouldSaveLocally(), this.params.shouldBlur());

            // resize but do not apply blur
            final Bitmap originalBitmap = loadOriginalBitmap(imageOrientation, this.params.shouldSaveLocally());

            // save the thumbnail to the disk and Base64
            final String thumbnailPath = saveThumbnail(thumbnailBitmap);

            // save the full size image to the disk
            final String fullPath = saveFullImage(originalBitmap);

            Logger.instance.debug("UploadImageTask", "UploadImageTask: Image and thumbnail created. Continue to send image to server");

            // proceed with uploading image to server
            buildUploadRequest(thumbnailPath, fullPath);

        } catch (IOException e) {
            // An IOException from any step is logged, passed to reportError, and rethrown as an
            // ImageException.
            Logger.instance.errorWithCodeAndThrowable("UploadImageTask" + Thread.currentThread(), ErrorCode.ERR_000000B0,
                    "error resizing or saving image", e);
            reportError(e);
            throw new ImageException("error resizing or saving image");
        }
    }

    /**
     * Returns null when compression fails or the result exceeds maxFileSizeKb times 1000 bytes.
     * With a limit of 3000, 3,000,000 bytes passes and 3,000,001 bytes fails.
     */
    private String convertAndSaveFullImage(Bitmap originalBitmap, String localFilePath, boolean shouldSaveLocally, String fileExtension) {
        compressFullImage(originalBitmap, fileExtension);
        if (fullImageBytes == null) {
            return null;
        }

        Logger.instance.debug("UploadImageTask",
                "convertAndSaveFullImage: size of full image file (after compression): " + fullImageBytes.length);

        final int maxFileSizeKb = RuntimeConfig.getInt3(ChatConfigKeys.maxFileSizeKb);
        if (fullImageBytes.length > maxFileSizeKb * 1000) {
            return null;
        }

        // save full image bytes
        final String filePath;
        // With shouldSaveLocally, the bytes are written to the given local path; otherwise they go
        // to a FULL file under the dialog id.
        if (shouldSaveLocally) {
            filePath = ImageUtils.saveBytesToFile(fullImageBytes, new File(localFilePath));
        } else {
            filePath = ImageUtils.saveFile(
                    App.instance.getContext(), fullImageBytes, params.getDialogId(), ImageUtils.FileKind.FULL,
                    fileExtension);
        }

        return filePath;
    }


    /**
     * Any extension other than exactly "jpg" or "png" becomes "jpg", for both compression and the
     * saved file, so "gif" and "JPG" both give "jpg". Quality is fixed at 100.
     */
    private String convertAndSaveThumbnail(Bitmap thumbnailBitmap, String fileExtension) {

        // set extension to default if not supported
        if (!fileExtension.equals("jpg") && !fileExtension.equals("png")) {
            fileExtension = "jpg";
        }

        final byte[] thumbnailBytes = ImageUtils.compressBitmap(
                thumbnailBitmap, 100, fileExtension);
        if (thumbnailBytes == null) {
            return null;
        }
        // The Base64 is set before the file is saved, so it stays set whatever the save returns.
        thumbnailBase64 = ImageUtils.encodeBase64(thumbnailBytes);
        Logger.instance.debug("UploadImageTask" + Thread.currentThread(),
                "run: Thumbnail Base64: " + thumbnailBase64);


        // save the thumbnail bytes to disk
        return ImageUtils.saveFile(
                App.instance.getContext(), thumbnailBytes, params.getDialogId(), ImageUtils.FileKind.PREVIEW,
                fileExtension);
    }

    /**
     * The compression rate comes from config, and each call replaces fullImageBytes.
     */
    protected void compressFullImage(Bitmap originalBitmap, String fileExtension) {
        final int filesCompressionRate = RuntimeConfig.getInt3(ChatConfigKeys.fullImageCompression);
        Logger.instance.debug("UploadImageTask",
                "convertAndSaveFullImage: compression rate for full image: "
                        + filesCompressionRate);
        fullImageBytes = ImageUtils.compressBitmap(
                originalBitmap, filesCompressionRate, fileExtension);
    }


    /**
     * Assigns the inherited sendCommand and starts it immediately.
     */
    protected void buildUploadRequest(final String thumbnailPath, String fullImagePath) {

        sendCommand = new SendImageFileCommand(
                ConversationSdkManager.getInstance().getManager(), params.getRowId(), params.getDialogId(), params.getContentType(), thumbnailPath,
                fullImagePath, params.getFileExtension(), params.getRoute());

        executeCommand();
    }


    /**
     * Scales the image from the data URI to the configured original size and applies the
     * orientation.
     */
    protected Bitmap loadOriginalBitmap(int orientation, boolean shouldSaveLocally) throws IOException {
        final int originalImageSize = RuntimeConfig.getInt3(ChatConfigKeys.originalImageSize);
        // Loading and resizing the original image.
        final Bitmap originalBitmap = ImageUtils.loadScaledBitmap(
                App.instance.getContext(),
                params.getDataUri(), originalImageSize, orientation,
                shouldSaveLocally
        );
        Logger.instance.debug("UploadImageTask" + Thread.currentThread(),
                "originalBitmap size (w, h): "
                        + originalBitmap.getWidth() + ", " + originalBitmap.getHeight());
        return originalBitmap;
    }

    /**
     * A blur failure only logs a warning, and the unblurred thumbnail is used instead.
     */
    protected Bitmap loadThumbnailBitmap(int orientation, boolean shouldSaveLocally, final boolean shouldBlur) throws IOException {
        final int thumbnailSize = RuntimeConfig.getInt3(ChatConfigKeys.thumbnailSize);
        final int blurRadius = RuntimeConfig.getInt3(ChatConfigKeys.blurRadius);

        final Bitmap thumbnailBitmap = ImageUtils.loadScaledBitmap(
                App.instance.getContext(),
                params.getDataUri(), thumbnailSize, orientation,
                shouldSaveLocally
        );

        Bitmap thumbnailBitmapConverted;
        if (shouldBlur) {
            try {
                thumbnailBitmapConverted = ImageUtils.applyBlur(blurRadius, thumbnailBitmap);
            } catch (Exception e) {
                Logger.instance.warn("UploadImageTask",
                        "Failed to add blur effect to an image. Radius: " + blurRadius + " Error: " + e);
                thumbnailBitmapConverted = thumbnailBitmap;
            }
        } else {
            thumbnailBitmapConverted = thumbnailBitmap;
        }

        Logger.instance.debug("UploadImageTask" + Thread.currentThread(),
                "thumbnailBitmap size: " + thumbnailBitmapConverted.getWidth() + ", " + thumbnailBitmapConverted.getHeight());
        return thumbnailBitmapConverted;
    }

    /**
     * Either cause of a null, failed compression or size over the limit, raises the same "too
     * large" ImageException.
     */
    protected String saveFullImage(Bitmap originalBitmap) throws ImageException {
        final String fullPath = convertAndSaveFullImage(
                originalBitmap, params.getLocalFilePath(), params.shouldSaveLocally(), params.getFileExtension());
        if (fullPath == null) {
            Logger.instance.debug("UploadImageTask", "UploadImageTask: file is too large after compression");
            throw new ImageException("File is too large after compression");
        }

        return fullPath;
    }

    /**
     * Throws when the thumbnail could not be compressed or its save returned no path.
     */
    protected String saveThumbnail(Bitmap thumbnailBitmap) throws ImageException {
        final String thumbnailPath = convertAndSaveThumbnail(thumbnailBitmap, params.getFileExtension());
        if (thumbnailPath == null) {
            Logger.instance.errorWithCode("UploadImageTask" + Thread.currentThread(), ErrorCode.ERR_000000B1,
                    "run: Could not save image thumbnail to disk");
            throw new ImageException("Could not save thumbnailBitmap image to disk");
        }

        return thumbnailPath;
    }

    /**
     * Returns the bytes from the latest compressFullImage call, or null if it failed.
     */
    @Override
    protected byte[] getImageBytes() {
        return fullImageBytes;
    }

    @Override
    public int getPriority() {
        return params.getPriority();
    }

    @Override
    public String getThumbnail() {
        return thumbnailBase64;
    }

    /**
     * Returns the params object itself as the upload info.
     */
    @Override
    protected UploadInfo getParams() {
        return params;
    }
}
