// Stand-in for pdfviewpager: RemotePDFViewPager, a ViewPager that downloads the PDF at the URL into the cache
// directory and reports to the listener; the app then sets a PDFPagerAdapter on it.
package es.voghdev.pdfviewpager.library

import android.content.Context
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl
import java.io.File

class RemotePDFViewPager(context: Context, pdfUrl: String, listener: DownloadFile.Listener) : ViewPager(context) {
    init {
        val name = Uri.parse(pdfUrl).lastPathSegment?.replace(Regex("[^A-Za-z0-9._-]"), "_")?.takeIf { it.isNotEmpty() } ?: "document.pdf"
        DownloadFileUrlConnectionImpl(listener).download(pdfUrl, File(context.cacheDir, name).absolutePath)
    }
}
