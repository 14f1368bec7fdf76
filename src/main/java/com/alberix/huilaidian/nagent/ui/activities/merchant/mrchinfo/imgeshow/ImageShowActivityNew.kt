/*
 * Shows a merchant's photos in a list and opens a swipeable preview when one is tapped. The
 * merchant record arrives as a JSON string extra and is parsed in initView. ShowUtils turns it
 * into display beans, which ShowImageBeanAdapter renders in list_image. mThumbViewInfoList holds
 * one preview entry per bean in the same order, so a row position is also a preview index. Before
 * the preview starts, the on-screen bounds of the visible thumbnails are written into those
 * entries.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow

import android.content.Intent
import android.graphics.Rect
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.widget.ImageShowView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.previewlibrary.GPreviewBuilder
import kotlinx.android.synthetic.main.activity_image_show_new.*

class ImageShowActivityNew : BaseActivity(), View.OnClickListener {

    var mrchInfo: MrchInfo? = null
    var beans: List<ShowImageBean>? = null
    // Index-aligned with beans; it is filled only in addImges, so calling that twice would append
    // duplicates.
    private val mThumbViewInfoList = ArrayList<UserViewInfo>()

    companion object {
        fun start(activity: BaseActivity, mrchInfo: MrchInfo) {
            val intent = Intent(activity, ImageShowActivityNew::class.java)
            // The record travels as JSON text, and initView parses it back with the same class.
            intent.putExtra("mrchInfo", Gson().toJson(mrchInfo))
            activity.startActivity(intent)
        }
    }

    override fun initView() {
        mrchInfo = Gson().fromJson(intent.getStringExtra("mrchInfo"), MrchInfo::class.java)
        addImges()
    }

    fun addImges() {
        beans = ShowUtils.toShowImages(mrchInfo).toMutableList();
        for (bean in beans!!) {
            // The preview URL is built the same way the adapter loads the thumbnail, so both show
            // the same image.
            mThumbViewInfoList.add(UserViewInfo(Constants.BASE_MRCH_PHOTO +bean.baseUrl))
        }
        val adapter = ShowImageBeanAdapter(mActivity!!,beans!!)
        adapter.setOnClickLisenter(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The adapter tags each thumbnail's image view with its row position under this
                // id.
                val index = p0?.getTag(R.id.img_show) as Int
                // Bounds must be refreshed before start(), because scrolling changes which rows
                // are on screen.
                computeBoundsBackward(list_image.getFirstVisiblePosition())
                GPreviewBuilder.from(mActivity!!)
                        .setData(mThumbViewInfoList)
                        .setCurrentIndex(index)
                        .setDrag(true, 0.6f)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .setFullscreen(false)
                        .start()
            }
        })
        list_image.adapter = adapter;
    }

    // Stores the on-screen bounds of each visible thumbnail for the preview transition
    private fun computeBoundsBackward(firstCompletelyVisiblePos: Int) {
        // Child views are indexed from the first visible row, so with first visible position 3,
        // item 5 is child 2. Rows past the screen give a null child and keep an empty Rect.
        for (i in firstCompletelyVisiblePos..mThumbViewInfoList.size - 1) {
            val itemView = list_image.getChildAt(i - firstCompletelyVisiblePos)
            val bounds = Rect()
            if (itemView != null) {
                val thumbView = itemView.findViewById<ImageShowView>(R.id.img_show)
                val thumbIv = thumbView.getImageView()
                thumbIv?.getGlobalVisibleRect(bounds)
            }
            // Every entry from the first visible position onward gets a new Rect, while earlier
            // entries keep whatever bounds they had.
            mThumbViewInfoList[i].bounds = bounds
        }
    }

    override fun onClick(p0: View?) {
        CanClickUtils.isCanClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_show_new
    }

    override fun getTitleId(): Int {
        return R.string.comm_mrch_images
    }


}
