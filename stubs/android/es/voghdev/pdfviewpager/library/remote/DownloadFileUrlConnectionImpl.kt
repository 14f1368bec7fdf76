// Stand-in for pdfviewpager: downloads a URL to a file on a worker thread with HttpURLConnection and reports
// progress, success and failure to the listener on the main thread.
package es.voghdev.pdfviewpager.library.remote

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * pdfviewpager's class also takes a Context and a UI Handler; this stub takes only the listener
 * and always posts to the main looper.
 */
class DownloadFileUrlConnectionImpl(private val listener: DownloadFile.Listener) : DownloadFile {
    private val handler = Handler(Looper.getMainLooper())

    override fun download(url: String, destinationPath: String) {
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 30000
                try {
                    if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $url")
                    val total = connection.contentLength
                    val file = File(destinationPath).apply { parentFile?.mkdirs() }
                    var done = 0
                    connection.inputStream.use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                val progress = done
                                handler.post { listener.onProgressUpdate(progress, total) }
                            }
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                handler.post { listener.onSuccess(url, destinationPath) }
            } catch (e: Exception) {
                handler.post { listener.onFailure(e) }
            }
        }.start()
    }
}
