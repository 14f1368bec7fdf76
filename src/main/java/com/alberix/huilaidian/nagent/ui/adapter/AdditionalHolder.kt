/*
 * Holds one AdditionalAdapter row and shows an image entry in a UIKitFormItemImage. setMenu sizes
 * the image to full width and 108 dp high. It then picks a source in priority order, Uri, URL and
 * then storage path, and falls back to the ic_photo_additional drawable. The close control is
 * shown only when a source was found and the entry's isUpdateImage flag is set.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.widget.UIKitFormItemImage
import net.welvenia.android.uikit.dpInt

class AdditionalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val itemImage = itemView.findViewById<UIKitFormItemImage>(R.id.itemImage)

    fun setMenu(bean: ImageBean, context: Context) {
        // The params are changed and then assigned back, so the view requests a new layout at the
        // new size.
        itemImage.imageView.layoutParams.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = 108.dpInt
            itemImage.imageView.layoutParams = it
        }
        val uri = bean.fileUri
        val url = bean.fileUrl
        val path = bean.filePath
        val isUpdate = bean.isUpdateImage
        var close = View.GONE
        // For example, an entry with both a Uri and a URL loads only the Uri. An entry with
        // neither but a path goes to the path loader with its default drawable.
        when {
            uri != null -> {
                itemImage.glideLoad(context, uri)
                close = if (isUpdate) View.VISIBLE else View.GONE
            }
            url.isNullOrEmpty().not() -> {
                itemImage.glideLoadByUrl(context, url)
                close = if (isUpdate) View.VISIBLE else View.GONE
            }
            path.isNullOrEmpty().not() -> {
                itemImage.glideLoadByPath(context, path)
                close = if (isUpdate) View.VISIBLE else View.GONE
            }
            else -> itemImage.setImageDrawable(
                ContextCompat.getDrawable(
                    itemImage.context,
                    R.drawable.ic_photo_additional
                )
            )
        }
        itemImage.setCloseVisibility(close)
        itemImage.visibility = View.VISIBLE
        // FIT_XY stretches the drawable to fill the full-width, 108 dp box without keeping its
        // aspect ratio.
        itemImage.imageView.scaleType = ImageView.ScaleType.FIT_XY
    }
}
