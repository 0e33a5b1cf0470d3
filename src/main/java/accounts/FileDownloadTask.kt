package accounts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import app.util.AppLogger
import tasks.ApiCallback
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads a file the web pages link to (a statement PDF, say) with the web view's cookies, so
 * the download runs under the same session, and hands a [FileDownloadResponse] to the callback on
 * the main thread. The request carries the file's MIME type, which the response
 * passes on as its url for the viewer intent. A failed download gives a response that is not a
 * success.
 */
class FileDownloadTask(
    private val callback: ApiCallback,
    private val request: FileDownloadRequest,
    private val cookieManager: CookieManager?
) {

    fun execute() {
        val directory = (callback as? Context)?.cacheDir
        val cookies = request.remoteUrl?.let { cookieManager?.getCookie(it) }
        executor.execute {
            val response = download(directory, cookies)
            mainThread.post { callback.onResponse(response) }
        }
    }

    private fun download(directory: File?, cookies: String?): FileDownloadResponse {
        val response = FileDownloadResponse()
        response.setUrl(request.mimeType)
        val remote = request.remoteUrl
        if (remote == null || directory == null) return response
        try {
            val connection = URL(remote).openConnection() as HttpURLConnection
            cookies?.let { connection.setRequestProperty("Cookie", it) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                return response
            }
            val name = fileName(remote, connection.getHeaderField("Content-Disposition"))
            val file = File(directory, name)
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            connection.disconnect()
            response.setName(name)
            response.setFile(file)
            response.setSuccess(true)
        } catch (e: Exception) {
            AppLogger.logDebug(TAG, "download failed: $e")
        }
        return response
    }

    private fun fileName(url: String, disposition: String?): String {
        val fromHeader = disposition?.substringAfter("filename=", "")?.trim('"', ' ', ';')
            ?.substringAfterLast('/')?.substringAfterLast('\\')
        if (!fromHeader.isNullOrEmpty() && fromHeader != "." && fromHeader != "..") return fromHeader
        val last = url.substringBefore('?').substringAfterLast('/')
        return last.ifEmpty { "download" }
    }

    companion object {
        private const val TAG = "FileDownloadTask"
        private val executor = Executors.newSingleThreadExecutor()
        private val mainThread = Handler(Looper.getMainLooper())
    }
}
