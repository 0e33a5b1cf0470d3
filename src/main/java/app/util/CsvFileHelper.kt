/*
 * Writes CSV bytes into a named app folder and opens the file in an external viewer. writeCsv
 * resolves the folder through SystemHelper, hands creation and writing to csvWriter, and returns
 * the File or null. openCsvFile then shares that file through a FileProvider URI. If no installed
 * app can view the CSV type, a dialog offers a search for a reader.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import au.com.brirenix.mobile.R
import java.io.File
import java.io.IOException

internal open class CsvFileHelper {

    companion object {
        /**
         * The shared instance starts with a FileOperations writer. csvWriter is an open, mutable
         * property, so another writer can be swapped in.
         */
        private val instance: CsvFileHelper = CsvFileHelper().apply { csvWriter = FileOperations() }
        fun getInstance(): CsvFileHelper = instance
    }

    open var csvWriter: FileOperations? = null

    private fun showInstallReaderDialog(context: Context) {
        SystemHelper(context).showDialog(
                title = context.getString(R.string.download_csv_reader_title),
                message = null,
                negativeText = context.getString(R.string.generic_message_canceltext),
                negativeListener = null,
                positiveText = context.getString(R.string.download_csv_reader_action),
                positiveListener = { _, _ ->
                    // Open the store search, falling back to a web search
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.generic_csv_reader_app_search_uri)))
                        context.startActivity(intent)
                    } catch (error: ActivityNotFoundException) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.generic_csv_reader_web_search_uri)))
                        context.startActivity(intent)
                    }
                }
        )
    }

    open fun writeCsv(context: Context, fileName: String, csvData: ByteArray?, folderName: String): File? {
        // Null data, a missing folder or an IOException all yield null; other exceptions propagate
        // to the caller.
        val bytes = csvData ?: return null
        return try {
            val directory = SystemHelper(context).getFolder(folderName)
            if (directory != null && directory.exists()) {
                val fileToWrite = File(directory, fileName)
                csvWriter?.createFile(fileToWrite)
                csvWriter?.writeBytes(fileToWrite, bytes)
                fileToWrite
            }
            else {
                AppLogger.logError("CsvHelper", "CSV Folder is null or does not exist")
                null
            }
        } catch (error: IOException) {
            AppLogger.logErrorWithThrowable("CsvHelper", "Could not create CSV file", error)
            null
        }
    }

    open fun openCsvFile(context: Context, csvFile: File?) {
        val file = csvFile ?: return

        // The file must sit under a path configured for this provider authority, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(
            context,
            context.getString(R.string.file_content_provider),
            file
        )
        val data = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, context.getString(R.string.generic_csv_mime_type))
            // The read grant lets the receiving viewer open the content URI without its own file
            // access.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // Only activities that match the default category count. An empty result goes to the
        // reader dialog instead of a startActivity call that would find no handler.
        val apps = context.packageManager.queryIntentActivities(data, PackageManager.MATCH_DEFAULT_ONLY)
        if (apps.isEmpty()) {
            showInstallReaderDialog(context)
        }
        else {
            context.startActivity(data)
        }
    }
}
