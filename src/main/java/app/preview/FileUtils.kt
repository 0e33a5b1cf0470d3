package app.preview

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import errors.ErrorCode
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import logging.Logger

/**
 * Directory names are appended to a path string, so each needs a leading slash.
 */
object FileUtils {

    /* Name of the directories inside @filesDir */
    private val DIRECTORY_NAMES: Array<String> = arrayOf("/images", "/voice", "/documents")

    /** Clear directories in a background thread. */
    @JvmStatic
    fun clearDirectoriesInBackground(filesDir: File) {
        // Returns before deletion finishes. Callers mustn't assume the directories are gone.
        ExecutorHelper.execute { clearDirectories(filesDir) }
    }

    /**
     * Clears specified directories within the base directory, defaulting to a manual deep delete if an exception occurs.
     * @param baseDirectory The base directory from which directories will be cleared.
     */
    @JvmStatic
    fun clearDirectories(baseDirectory: File) {
        val baseDirPath: String = baseDirectory.path
        try {
            for (directoryName in DIRECTORY_NAMES) {
                // The result is ignored. A directory that is missing or only partly deleted isn't
                // reported.
                File(baseDirPath + directoryName).deleteRecursively()
            }
        } catch (ignore: IOException) {
            // Fall back to manual recursive deletion
            for (directoryName in DIRECTORY_NAMES) {
                deleteRecursively(File(baseDirPath + directoryName))
            }
        }
    }

    /**
     * Recursively deletes a directory and its contents.
     *
     * @param file The directory or file to be deleted.
     */
    @JvmStatic
    private fun deleteRecursively(file: File?) {
        if (file == null) {
            Logger.warning("FileUtils", ErrorCode.ERR_00000143, "file path is null")
            return
        }

        if (file.isDirectory) {
            Logger.debug("FileUtils","deleteRecursive: deleting directory: " + file.absolutePath)
            val files = file.listFiles()
            // listFiles returns null on an I/O error. The directory is then left in place.
            if (files == null) {
                Logger.warning("FileUtils", ErrorCode.ERR_00000144, "File list is null")
                return
            }

            for (childFile in files) {
                Logger.debug("FileUtils","deleteRecursive: deleting file: " + childFile.absolutePath)
                deleteRecursively(childFile)
            }
        }

        // Children are removed first because File.delete fails on a non-empty directory. The
        // result is ignored.
        file.delete()
    }


    /**
     * Retrieves a File object representing a file with the specified name in the specified subdirectory
     * within the application's private directory. If the subdirectory does not exist, it will be created.
     *
     * @param context        The application context.
     * @param subDirectory   The subdirectory within the application's private directory.
     * @param fileName       The name of the file.
     * @return A File object representing the file, or null if an error occurs.
     */
    @JvmStatic
    fun getFilePath(context: Context, subDirectory: String, fileName: String?): File? {
        // Get the app-specific storage directory
        val folder = File(context.applicationContext.filesDir.toString() + subDirectory)

        // Create the File object for the file
        var outputFile: File? = File(folder, fileName)


        // Check whether the folder is present or not. If not, create that folder
        if (!folder.exists()) {
            // If the folder can't be created, null is returned so callers never write into a
            // missing directory.
            if (!folder.mkdirs()) {
                outputFile = null
                Logger.warning("FileUtils", ErrorCode.ERR_00000014, "getFilePath: folder could not be created")
            }
        }
        // Only a path is returned. The file itself isn't created here.
        return outputFile
    }

    /**
     * Copies a file from the private directory to a public directory.
     * @param context The context in which the file access is requested.
     * @param privateFile The source file in the private directory.
     * @param publicFileUri The destination URI for the copied file in the public directory.
     */
    @JvmStatic
    fun copyFileToUri(context: Context, privateFile: File?, publicFileUri: Uri?): Boolean {
        var fileInputStream: FileInputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        var successFlag = false

        try {
            // A null privateFile throws here, is caught, and the method returns false.
            fileInputStream = FileInputStream(privateFile)

            // Open the destination URI for writing to the public directory
            parcelFileDescriptor = publicFileUri?.let {
                context.contentResolver.openFileDescriptor(
                        it,
                        "w" // Write mode
                )
            }

            // Create an FileOutputStream to write data to the destination URI
            fileOutputStream = FileOutputStream(parcelFileDescriptor?.fileDescriptor)

            // Copy the file in chunks
            val buffer = ByteArray(5 * 1024)
            var bytesRead: Int
            // read returns -1 at end of stream, which ends the loop.
            while (fileInputStream.read(buffer).also { bytesRead = it } > 0) {
                fileOutputStream.write(buffer, 0, bytesRead)
            }
            // Set only after every chunk is written, so any earlier exception yields false.
            successFlag = true
        } catch (error: Exception) {
            Logger.error("FileUtils", ErrorCode.ERR_00000012, "Failed to copy file from privateDir to publicDir. ", error)
        } finally {
            // Close failures are only logged. They don't change the returned result.
            try {
                fileInputStream?.close()
                fileOutputStream?.close()
                parcelFileDescriptor?.close()
            } catch (error: IOException) {
                Logger.error("FileUtils", ErrorCode.ERR_00000013, "Failed to close fileOutputStream/parcelFileDescriptor ", error)
            }
        }

        return successFlag
    }
}
