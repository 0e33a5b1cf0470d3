/*
 * Thin instance wrappers over File, FileOutputStream and DownloadManager calls, letting callers
 * write bytes, create or check a file, and register a finished download through one object.
 */
package app.util;

import android.app.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperations {


    public void writeBytes(File destinationFile, byte[] data) throws IOException {
        FileOutputStream fos = new FileOutputStream(destinationFile);
        try {
            fos.write(data);
        } finally {
            // Closing in finally releases the file handle even when write throws, and the write's
            // IOException still reaches the caller.
            fos.close();
        }
    }

    public long addCompletedDownload(DownloadManager maDownloadManager, String fileName, String path, boolean sourceRemote, String contentType, String url, long length, boolean showNotification) {
        return maDownloadManager.addCompletedDownload(fileName, path, sourceRemote, contentType, url, length, showNotification);
    }

    public boolean createFile(File file) throws IOException{
        return file.createNewFile();
    }

    public boolean fileExists(File file){
        return file.exists();
    }
}
