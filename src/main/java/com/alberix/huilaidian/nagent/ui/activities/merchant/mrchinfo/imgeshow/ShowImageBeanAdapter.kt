/*
 * List adapter that draws each ShowImageBean as an ImageShowView. The view shows the bean's title
 * and an image loaded by Glide from the photo base URL plus baseUrl, with a default drawable on
 * error. Row views are recycled through a ViewHolder kept in the view tag. Each image view is
 * tagged with its position so that one shared click listener can tell which item was tapped.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.adapter.AbstractBaseAdapter
import com.alberix.huilaidian.nagent.ui.widget.ImageShowView

class ShowImageBeanAdapter(context: Context, list: List<ShowImageBean>) : AbstractBaseAdapter<ShowImageBean>(context, list) {
    /**
     * Attached only to rows bound after it is set, so it must be set before the adapter is given
     * to the list.
     */
    var listener:View.OnClickListener? = null;
    fun  setOnClickLisenter(listener:View.OnClickListener){
        this.listener = listener;
    }
    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View?
        val holder: ViewHolder
        if (null == convertView) {
            view = View.inflate(mContext, R.layout.adapter_show_image, null)
            holder = ViewHolder()
            holder.imgeShow = view!!.findViewById<ImageShowView>(R.id.img_show)
            // Storing the holder lets a recycled convertView skip findViewById.
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val item = getItem(i)
        if (null != holder.imgeShow) {
            holder.imgeShow?.setTitleStr(item.getShowTitle())

            Glide.with(holder.imgeShow?.context)
                    .load(Constants.BASE_MRCH_PHOTO + item.baseUrl)
                    .error(R.drawable.ic_default_image)
                    .into(holder.imgeShow!!.getImageView())

            // The tag is rewritten on every bind, because a recycled view may still carry an older
            // position.
            holder.imgeShow!!.getImageView()?.setTag(R.id.img_show, i);
            if (listener != null){
                holder.imgeShow!!.getImageView()?.setOnClickListener(listener);
            }
        }
        return view
    }

    inner class ViewHolder {
        var imgeShow: ImageShowView? = null
    }
}
