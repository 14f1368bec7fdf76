// Stand-in for pdfviewpager: PDFPagerAdapter without a PDF renderer: one plain page per PDF page (counted from the
// file's page objects) naming the document and the page.
package es.voghdev.pdfviewpager.library.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import java.io.File

class PDFPagerAdapter(private val context: Context, pdfPath: String?) : PagerAdapter() {
    private val file = pdfPath?.let { File(it) }?.takeIf { it.isFile }
    /**
     * The library takes the count from Android's PdfRenderer; this counts /Type /Page entries, not
     * /Pages, at least 1, or 0 with no file.
     */
    private val pages = file?.let { f ->
        Regex("/Type\\s*/Page(?![a-zA-Z])").findAll(String(f.readBytes(), Charsets.ISO_8859_1)).count().coerceAtLeast(1)
    } ?: 0

    override fun getCount(): Int = pages

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = TextView(context).apply {
            gravity = Gravity.CENTER
            text = "${file?.name} ${position + 1}/$pages"
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
