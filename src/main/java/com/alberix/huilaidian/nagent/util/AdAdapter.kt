/*
 * Shows each AdsDetail as one page of a banner carousel. onCreateHolder inflates item_ad_banner
 * and keeps its ImageView in a ViewHolder, and onBindView then loads that page's picture into it
 * with Glide.
 */
package com.alberix.huilaidian.nagent.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.AdsDetail
import com.youth.banner.adapter.BannerAdapter

class AdAdapter(adDetailList: MutableList<AdsDetail>) :BannerAdapter<AdsDetail,AdAdapter.ViewHolder>(adDetailList){
    override fun onBindView(holder: ViewHolder, data: AdsDetail, position: Int, size: Int) {
        // A local drawable resource takes priority. adsImgUrl is only loaded when localImageRes is
        // null.
        if(data.localImageRes != null){
            Glide.with(holder.itemView.context).load(data.localImageRes).into(holder.adImage)
        } else {
            Glide.with(holder.itemView.context).load(data.adsImgUrl).into(holder.adImage)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad_banner, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(item:View) : RecyclerView.ViewHolder(item){
        /**
         * The view is looked up once when the holder is created, so rebinding a page does not call
         * findViewById again.
         */
        val adImage: ImageView = item.findViewById(R.id.ad_image)
    }
}
