// Stand-in for the UI kit net.welvenia.android.uikit (not served): an advert image with a close
// button under it. The caller loads the image; a tap on either closes the dialog after its listener.
package net.welvenia.android.uikit.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

class AdvertDialogFragment : BasicDialogFragment() {
    private var adsImageUrl: String? = null
    private var displayImage: (ImageView, String?) -> Unit = { _, _ -> }
    private var adsClickListener: (View) -> Unit = {}
    private var adsCloseListener: (View) -> Unit = {}

    fun setAdsImageUrl(url: String?) { adsImageUrl = url }
    fun setDisplayImage(display: (ImageView, String?) -> Unit) { displayImage = display }
    fun setAdsClickListener(listener: (View) -> Unit) { adsClickListener = listener }
    fun setAdsCloseListener(listener: (View) -> Unit) { adsCloseListener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val image = ImageView(ctx).apply {
            id = R.id.uikit_advert_image
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        val close = ImageView(ctx).apply {
            id = R.id.uikit_advert_close
            setImageResource(R.drawable.uikit_ic_close_circle)
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(image, LinearLayout.LayoutParams(280.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(close, LinearLayout.LayoutParams(36.dpInt, 36.dpInt).apply { topMargin = 20.dpInt })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = view.findViewById<ImageView>(R.id.uikit_advert_image)
        displayImage(image, adsImageUrl)
        image.onClick { adsClickListener(it); dismiss() }
        view.findViewById<ImageView>(R.id.uikit_advert_close).onClick { adsCloseListener(it); dismiss() }
    }
}
