/*
 * Saves a PDF byte buffer to a file and opens it in an external viewer, prompting the user to find
 * a PDF reader when none can handle it. Both save methods return null for a null buffer or an
 * IOException. They share writeFile, which runs the optional FileOperations hook before writing.
 * openPdf shares the file through a FileProvider URI and falls back to promptForPdfReader when no
 * activity matches.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import au.com.brirenix.mobile.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

open class PdfStatementHelper {
    companion object {
        /**
         * The shared instance starts with a FileOperations, which writeFile calls before
         * opening the file.
         */
        private var instance: PdfStatementHelper? = PdfStatementHelper().apply { setFileOperations(FileOperations()) }

        fun getInstance(): PdfStatementHelper {
            return instance!!
        }
    }

    /**
     * Null on new instances; only the shared instance is given one, so others skip the createFile
     * step.
     */
    private var fileOperations: FileOperations? = null

    /**
     * Creates the file through fileOperations when one is set, then overwrites it with the whole
     * buffer. The stream is closed even if the write throws.
     */
    private fun writeFile(statementFile: File, fileBuffer: ByteArray): File {
        getFileOperations()?.createFile(statementFile)
        FileOutputStream(statementFile).use { fileOutputStream ->
            fileOutputStream.write(fileBuffer, 0, fileBuffer.size)
        }
        return statementFile
    }

    /**
     * Writes into the folder from ensureFenteTixFolder; only IOException is caught, so other
     * exceptions reach the caller.
     */
    open fun saveStatement(context: Context, fileName: String, buffer: ByteArray?): File? {
        if (buffer == null) {
            return null
        }

        return try {
            val folder = SystemHelper(context).ensureFenteTixFolder()
            val file = File(folder, fileName)

            writeFile(file, buffer)
        } catch (e: IOException) {
            AppLogger.logErrorWithThrowable("PdfStatementHelper", "Could not create PDF file", e)
            null
        }
    }

    /**
     * A folder that getFolder returns as null, or that does not exist, is logged and yields null
     * without writing.
     */
    open fun saveStatementToFolder(context: Context, fileName: String, buffer: ByteArray?, folderName: String): File? {
        if (buffer == null) {
            return null
        }

        return try {
            val folder = SystemHelper(context).getFolder(folderName)

            if (folder != null && folder.exists()) {
                val file = File(folder, fileName)

                // The inner return exits saveStatementToFolder directly with the written file.
                return writeFile(file, buffer)
            } else {
                AppLogger.logError("PdfStatementHelper", "PDF Folder is null or does not exist")
                null
            }
        } catch (e: IOException) {
            AppLogger.logErrorWithThrowable("PdfStatementHelper", "Could not create PDF file", e)
            null
        }
    }

    open fun promptForPdfReader(context: Context) {
        val listener = DialogInterface.OnClickListener { _, _ ->
            // Search the app store for a PDF reader, falling back to a web search
            try {
                // The store search URI is tried first; if no activity handles it, the web search
                // URI is used, and a failure there is not caught.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fentetix_pdf_reader_app_search_uri)))
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fentetix_pdf_reader_web_search_uri)))
                context.startActivity(intent)
            }
        }

        val systemHelper = SystemHelper(context)
        systemHelper.showDialog(context.getString(R.string.fentetix_download_pdf_reader_title), null, context.getString(R.string.generic_message_canceltext), null, context.getString(R.string.fentetix_download_pdf_reader_action), listener)
    }

    open fun openPdf(context: Context, file: File?) {
        if (file == null) {
            return
        }

        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for that authority.
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.file_content_provider), file)
        val i = Intent(Intent.ACTION_VIEW)
        i.setDataAndType(uri, context.getString(R.string.generic_pdf_mime_type))
        // Grants the viewer read access to the content URI, which it could not otherwise open.
        i.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // MATCH_DEFAULT_ONLY limits the check to activities that accept implicit intents, matching
        // what startActivity can launch.
        val resInfoList = context.packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY)

        if (resInfoList.isEmpty()) {
            promptForPdfReader(context)
        } else {
            context.startActivity(i)
        }
    }

    open fun getFileOperations(): FileOperations? {
        return fileOperations
    }

    open fun setFileOperations(fileOperations: FileOperations?) {
        this.fileOperations = fileOperations
    }
}
