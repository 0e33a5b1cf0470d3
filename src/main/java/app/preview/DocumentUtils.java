package app.preview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import errors.ErrorCode;
import logging.Logger;

public class DocumentUtils {

    /**
     * Matched against the lower-cased extension, so "PDF" and "Pdf" both count as supported.
     */
    private static final List<String> SUPPORTED_EXTENSIONS = Arrays.asList("pdf", "docx", "pptx", "xlsx");

    /**
     * Get extension from Uri or mime type based on provided file name
     *
     * @param uri Uri of the document
     * @param context Application context
     * @param fileName Document file name
     */
    private static String getExtension(Uri uri, Context context, String fileName) {
        /*
         * Use the extension of the given file name if it is one of the supported
         * ones. Otherwise fall back to the extension that matches the mime type
         * of the document.
         */
        String[] fileNameParts = fileName.split("\\.");
        // The last dot-separated part is taken as the extension. "report.PDF" gives "PDF"; a name
        // without a dot, such as "report", yields the whole name, which then goes to the mime type
        // lookup.
        String extension = fileNameParts[fileNameParts.length - 1];

        if (!TextUtils.isEmpty(extension) && SUPPORTED_EXTENSIONS.contains(extension.toLowerCase())) {
            // Returned with its original casing, e.g. "PDF".
            return extension;
        }

        // An unsupported extension is replaced by the one mapped from the provider's mime type.
        // The result may be null for an unknown type and is not checked against
        // SUPPORTED_EXTENSIONS.
        if (!TextUtils.isEmpty(extension)) {
            ContentResolver contentResolver = context.getContentResolver();
            String mimeType = contentResolver.getType(uri);
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }

        // Reached only for an empty name part; the caller then saves the file without an
        // extension.
        return null;
    }

    /**
     * Retrieves the name of the document
     *
     * @param uri Uri of the document
     * @param context Application context
     * @return Document name OR null if something goes wrong.
     */
    public static String getFileName(Uri uri, Context context) {
        String scheme = uri.getScheme();

        // Content URIs get the display name from their provider; any other scheme, or none, uses
        // the last path segment.
        if (scheme != null && scheme.equals("content")) {
            try {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);

                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            // A missing DISPLAY_NAME column or a provider error lands in the catch
                            // below and yields null.
                            String name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Logger.instance.i("DocumentUtils", "File Name: " + name);
                            return name;
                        }
                    } finally {
                        // Closes the cursor on every path, including the return above.
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                Logger.instance.e("DocumentUtils", ErrorCode.ERR_0000001D, "Failed to retrieve file name", e);
                return null;
            }
        } else {
            try {
                return new File(uri.getPath()).getName();
            } catch (Exception e) {
                Logger.instance.e("DocumentUtils", ErrorCode.ERR_0000001E, "Failed to retrieve file name", e);
                return null;
            }
        }

        // Reached when the query returns no cursor or an empty one.
        return null;
    }

    /**
     * Retrieves the size(in bytes) of the document
     *
     * @param uri Uri of the document
     * @param context Application context
     * @return Size of the document OR 0 if an error occurs
     */
    public static int getFileSize(Uri uri, Context context) {
        String scheme = uri.getScheme();
        // Non-content URIs are measured on disk. File.length() is 0 for a missing file, and the
        // long is cast to int.
        if (scheme == null || !scheme.equals("content")) {
            try {
                int size = (int) new File(uri.getPath()).length();
                Logger.instance.d("DocumentUtils", "File size: " + size);
                return size;
            } catch (Exception e) {
                Logger.instance.e("DocumentUtils", ErrorCode.ERR_0000001C, "Failed to calculate file size", e);
                return 0;
            }
        }
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        if (!cursor.isNull(sizeIndex)) {
                            // SIZE is read as text and parsed; a parse failure is logged below. A
                            // result of 0 means empty, unknown size or error alike.
                            return Integer.parseInt(cursor.getString(sizeIndex));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.instance.e("DocumentUtils", ErrorCode.ERR_0000001B, "Failed to get document size", e);
        }
        return 0;
    }

    /**
     * Save document to disk with the given name
     *
     * @param context Application context
     * @param fileName name of the file
     * @return the file path if the file is saved successfully, null otherwise
     */
    private static String saveDocument(Context context, String fileName, String chatId, byte[] data) {
        // Files are grouped per chat under "/documents/<chatId>". A null path from FileUtils means
        // nothing is written.
        File filePath = FileUtils.getFilePath(context, "/documents/" + chatId, fileName);
        if (filePath == null) {
            return null;
        } else {
            return writeFile(data, filePath);
        }
    }

    private static String writeFile(byte[] data, File filePath) {
        FileOutputStream fos = null;
        Logger.instance.d("DocumentUtils", "saveDocumentToDisk: filePath: " + filePath.getAbsolutePath());
        try {
            // Opening an existing path truncates it.
            fos = new FileOutputStream(filePath);
            fos.write(data);
        } catch (FileNotFoundException e) {
            Logger.instance.e("DocumentUtils", ErrorCode.ERR_0000001F, "saveDocumentToDisk: File not found", e);
            return null;
        } catch (IOException e) {
            Logger.instance.e("DocumentUtils", ErrorCode.ERR_00000020, "saveDocumentToDisk: IOException", e);
            return null;
        } finally {
            // A failure to close returns null even when the write itself succeeded.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.instance.e("DocumentUtils", ErrorCode.ERR_00000021, "saveDocumentToDisk: error closing file", e);
                    return null;
                }
            }
        }
        Logger.instance.d("DocumentUtils", "saveDocumentToDisk: file absolute path: "+filePath.getAbsolutePath());
        return filePath.getAbsolutePath();
    }

    /**
     * Save the given bytes to a new file named with a random UUID and the extension of the document
     *
     * @param uri the uri of the document which needs to be saved
     * @param context application context
     * @return the absolute file path, or null if an error occurs
     */
    public static String saveFromUri(Uri uri, Context context, String chatId, byte[] data) {
        String originalFileName = getFileName(uri, context);

        // A random name keeps saves from colliding. The original name only contributes its
        // extension.
        String fileName = UUID.randomUUID().toString();

        String extension = getExtension(uri, context, originalFileName != null ? originalFileName : "");

        // With no usable extension the file keeps the bare UUID name.
        if (extension != null) {
            fileName +=  "." + extension;
        }

        Logger.instance.d("DocumentUtils", "new file name: " + fileName);

        return saveDocument(context, fileName, chatId, data);
    }

}
