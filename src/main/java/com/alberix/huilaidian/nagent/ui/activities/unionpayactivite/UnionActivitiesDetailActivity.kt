/*
 * Shows one merchant's entry in a payment activity: the launch intent carries a merchant number
 * and activity id, initView hands them to the presenter, and updateMerchantDetailView later fills
 * the form rows, status colours, hint text and photo thumbnails. Before any data arrives,
 * AppConfig switches decide whether the transaction-state, picture and submit sections are shown.
 * The loaded detail is kept in mrchInfo, which the copy action and the update button both read, so
 * both see null until the detail callback has run. Each thumbnail loads either from a COS bucket
 * or from a fixed URL prefix, and tapping it opens a one-image preview.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow.ImageInfo
import com.alberix.huilaidian.nagent.ui.widget.ImageShowTwoView
import com.alberix.huilaidian.nagent.ui.widget.ItemTitleView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.Utils
import com.alberix.huilaidian.nagent.util.callPhone
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.previewlibrary.GPreviewBuilder

import net.seldalix.android.cosext.loadCos
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

class UnionActivitiesDetailActivity : BaseActivity(), View.OnClickListener, UnionView {
    /**
     * Null until updateMerchantDetailView runs; the copy action does nothing while null, and the
     * update button forwards whatever is held, null included.
     */
    private var mrchInfo: UnionMerchantDetail? = null
    private var presenter: UnionDetailInterface? = null
    private var activityId: String? = null
    /**
     * Reused for every preview and cleared on each tap, so the preview always holds exactly one
     * image.
     */
    private val mThumbViewInfoList: ArrayList<ImageInfo> = ArrayList()

    companion object {
        // The extras are read back in initView under the same "mrchNo" and "activityId" keys, so a
        // key renamed on one side alone arrives as null on the other.
        fun start(activity: Activity, mrchNo: String?, activityId: String?) {
            val intent = Intent(activity, UnionActivitiesDetailActivity::class.java)
            intent.putExtra("mrchNo", mrchNo)
            intent.putExtra("activityId", activityId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_union_activites_detial
    }

    override fun getTitleId(): Int {
        return R.string.comm_union_activities
    }

    override fun initView() {
        presenter = UnionDetailPresenter(this)
        val mrchNo = intent.getStringExtra("mrchNo")
        activityId = intent.getStringExtra("activityId")
        val activityBean = AppConfig.getActivityBean()
        // Falls back to a fixed default title when there is no activity bean or its name is null.
        val activityName = activityBean?.activityName ?: "云闪付活动"
        setBarTitle(activityName)
        // The listeners below are attached after this request, and they read mrchInfo at click
        // time rather than capturing it now, so they pick up the detail once the callback has
        // stored it.
        presenter?.getMerchantDetail(mrchNo, activityId)
        //复制信息
        val titleMerchantInfo = findViewById<ItemTitleView>(R.id.title_merchantInfo)
        // The right-hand title text and the icon below run the same copy action; getTvTitleRight
        // may return null, in which case only the icon is wired.
        titleMerchantInfo.getTvTitleRight()?.apply {
            text = "复制"
            onClick {
                addCopyMessageListener(mrchInfo)
            }
        }
        titleMerchantInfo.findViewById<ImageView>(R.id.image_right).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_union_copy)
            onClick {
                addCopyMessageListener(mrchInfo)
            }
        }
        // The number is read from the view at tap time, so it is whatever updateMerchantDetailView
        // last wrote; an empty number does nothing, otherwise a confirm dialog must be accepted
        // before dialing.
        findViewById<TextView>(R.id.tv_store_phone).onClick {
            val storePhone = findViewById<TextView>(R.id.tv_store_phone).text.toString()
            if (storePhone.isNotEmpty()) {
                this@UnionActivitiesDetailActivity.popConfirmAndCancelDialog(dialogMessage = "确定拨打${storePhone}吗？") {
                    callPhone(this@UnionActivitiesDetailActivity, storePhone)
                }
            }
        }
        // Each section below starts visible unless its switch reads false; the three switches are
        // independent of one another.
        if (AppConfig.getBooleanValue(KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH, true)) {
            //云闪付交易记流
            findViewById<LinearLayout>(R.id.line_trans_state).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.line_trans_state).visibility = View.GONE
        }
        //配置图片是否显示
        val showPicTag = AppConfig.getBooleanValue(KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH, true)
        if (showPicTag) {
            findViewById<LinearLayout>(R.id.layoutPicState).visibility = View.VISIBLE
            findViewById<ImageShowTwoView>(R.id.img_in_house).visibility = View.VISIBLE
            findViewById<ImageShowTwoView>(R.id.img_store_front_and_cashier).visibility = View.VISIBLE
            // When this holds, the second slot of the in-house view shows a transaction-screenshot
            // placeholder and label, the same slot that tradeInfoPicUrl fills later.
            if (isShowTransInfoUrl(activityId)) {
                findViewById<ImageShowTwoView>(R.id.img_in_house).setImgResourceId2(R.mipmap.ic_photo_merchant_trans_info)
                findViewById<ImageShowTwoView>(R.id.img_in_house).setImgName2("云闪付交易截图")
            }
        } else {
            findViewById<LinearLayout>(R.id.layoutPicState).visibility = View.GONE
            findViewById<ImageShowTwoView>(R.id.img_in_house).visibility = View.GONE
            findViewById<ImageShowTwoView>(R.id.img_store_front_and_cashier).visibility = View.GONE
        }
        //提交按钮
        if (AppConfig.getBooleanValue(KEY_UNION_ACTIVITIES_SUBMIT_SWITCH, true)) {
            findViewById<LinearLayout>(R.id.layoutSubmit).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layoutSubmit).visibility = View.GONE
        }

    }

    override fun onClick(v: View?) {
        // Taps only go through when CanClickUtils.isCanClick allows it, and btn_update is the only
        // id handled; mrchInfo is forwarded even if still null.
        if (CanClickUtils.isCanClick()) {
            when (v?.id) {
                R.id.btn_update -> {
                    UnionActivitiesModifyActivity.start(this@UnionActivitiesDetailActivity, mrchInfo, activityId)
                }
            }

        }

    }

    /**
     * The "KEY_USE_COS" switch picks the source: with COS the bucket and the raw key are passed,
     * with empty strings standing in for nulls; otherwise Constants.BASE_MRCH_PHOTO is prefixed to
     * the path. errorResource is shown if the load fails, and each branch builds its preview entry
     * from its own form of the address.
     */
    private fun addImgeViewLisenter(imgView: ImageView?, baseUrl: String?, errorResource: Int) {

        if (AppConfig.getBooleanValue("KEY_USE_COS", true)) {
            Glide.with(mActivity).loadCos(CosParamConfig.bucket ?: "", baseUrl ?: "").error(errorResource).into(imgView)
            imgView?.onClick {
                this@UnionActivitiesDetailActivity.mThumbViewInfoList.clear()
                this@UnionActivitiesDetailActivity.mThumbViewInfoList.add(ImageInfo(baseUrl))
                // Index 0 is the only entry because the list was just cleared; mActivity!! throws
                // if mActivity is null.
                GPreviewBuilder.from(mActivity!!).setData(mThumbViewInfoList).setCurrentIndex(0).setDrag(true, 0.6f).setType(GPreviewBuilder.IndicatorType.Dot).setFullscreen(false).start()
            }
        } else {
            Glide.with(mActivity).load(Constants.BASE_MRCH_PHOTO + baseUrl).error(errorResource).into(imgView)
            imgView?.onClick {
                this@UnionActivitiesDetailActivity.mThumbViewInfoList.clear()
                this@UnionActivitiesDetailActivity.mThumbViewInfoList.add(ImageInfo(Constants.BASE_MRCH_PHOTO + baseUrl))
                GPreviewBuilder.from(mActivity!!).setData(mThumbViewInfoList).setCurrentIndex(0).setDrag(true, 0.6f).setType(GPreviewBuilder.IndicatorType.Dot).setFullscreen(false).start()
            }
        }
    }

    /**
     * Builds three lines (business name, merchant number, outMrchNo) and replaces the clipboard
     * text; with null input nothing is copied and no toast appears.
     */
    private fun addCopyMessageListener(mrchInfo: UnionMerchantDetail?) {
        if (mrchInfo != null) {
            val copyMsgBuffer = StringBuffer()
            copyMsgBuffer.append("商户经营名称：${mrchInfo.mrchName}")
                    .append("\n展业商户号:${mrchInfo.mrchNo}")
                    .append("\n悦丰铺商户号:${mrchInfo.outMrchNo}")
            val clipboard = getSystemService(Activity.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = copyMsgBuffer.toString()
            ToastUtils.toast("复制商户信息成功")
        }
    }

    override fun updateMerchantDetailView(bean: UnionMerchantDetail) {
        // Stored first so the copy action and the update button use this bean from now on.
        mrchInfo = bean
        if (mrchInfo != null) {
            findViewById<UIKitFormItemText>(R.id.itemMerchantName).text = this@UnionActivitiesDetailActivity.mrchInfo?.mrchName
            findViewById<UIKitFormItemText>(R.id.itemMerchantNo).text = this@UnionActivitiesDetailActivity.mrchInfo?.mrchNo
            // Status rows show descriptions mapped from codes by PicStatus and TradeStatus rather
            // than the raw codes.
            findViewById<UIKitFormItemText>(R.id.itemPicStatus).text = PicStatus.getDescByCode(this@UnionActivitiesDetailActivity.mrchInfo?.picStatus)
            findViewById<TextView>(R.id.tvMrchMsg).text = this@UnionActivitiesDetailActivity.mrchInfo?.merchMsg
            findViewById<UIKitFormItemText>(R.id.itemTranStatus).text = TradeStatus.getDescByCode(this@UnionActivitiesDetailActivity.mrchInfo?.tranStatus)
            findViewById<UIKitFormItemText>(R.id.itemSubmitUser).text = this@UnionActivitiesDetailActivity.mrchInfo?.submitUser
            findViewById<UIKitFormItemText>(R.id.itemSubmitUserPhone).text = this@UnionActivitiesDetailActivity.mrchInfo?.submitUserPhone
            findViewById<UIKitFormItemText>(R.id.itemEmsUserNo).text = this@UnionActivitiesDetailActivity.mrchInfo?.emsUserNo
            findViewById<UIKitFormItemText>(R.id.itemOutMerchantNo).text = this@UnionActivitiesDetailActivity.mrchInfo?.outMrchNo
            findViewById<TextView>(R.id.tv_store_phone).text = this@UnionActivitiesDetailActivity.mrchInfo?.storePhoneNo
            findViewById<UIKitFormItemText>(R.id.itemStoreManageName).text=this@UnionActivitiesDetailActivity.mrchInfo?.storeManagerName
            findViewById<UIKitFormItemText>(R.id.itemStoreAddress).text=this@UnionActivitiesDetailActivity.mrchInfo?.storeAddress
            findViewById<UIKitFormItemText>(R.id.itemActivitiesType).text = getActivitiesTypeName(this@UnionActivitiesDetailActivity.mrchInfo?.activityType, this@UnionActivitiesDetailActivity.activityId)
            // Meeting the transaction standard hides the shortfall hint; any other code colours
            // the row as an error and shows how many of the two required transactions remain.
            if (this@UnionActivitiesDetailActivity.mrchInfo?.tranStatus == TradeStatus.STANDARDS.code) {
                findViewById<UIKitFormItemText>(R.id.itemTranStatus).setTextColor(getColor(R.color.txt_color_normal))
                findViewById<TextView>(R.id.tvTransNum).visibility = View.GONE
            } else {
                findViewById<UIKitFormItemText>(R.id.itemTranStatus).setTextColor(getColor(R.color.txt_color_error))
                findViewById<TextView>(R.id.tvTransNum).visibility = View.VISIBLE
                // Remaining count is 2 minus the parsed tranNum, for example tranNum "1" gives 1;
                // a tranNum above 2 would give a negative count.
                findViewById<TextView>(R.id.tvTransNum).text = "云闪付2笔（含）交易金额2元（含）以上交易还差${2 - Utils.strToInt(this@UnionActivitiesDetailActivity.mrchInfo?.tranNum)}笔"
            }
            // Three cases: NOT_QUALIFIED shows the buttons and message; STANDARDS or WAIT_CONFIRM
            // hides both and colours the status normal or blue; any other code shows both and
            // leaves the colour unchanged.
            if (this@UnionActivitiesDetailActivity.mrchInfo?.picStatus == PicStatus.NOT_QUALIFIED.code) {
                findViewById<LinearLayout>(R.id.lineBtn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMrchMsg).visibility = View.VISIBLE
            } else if (this@UnionActivitiesDetailActivity.mrchInfo?.picStatus == PicStatus.STANDARDS.code || this@UnionActivitiesDetailActivity.mrchInfo?.picStatus == PicStatus.WAIT_CONFIRM.code) {
                findViewById<UIKitFormItemText>(R.id.itemPicStatus).setTextColor(getColor(if (this@UnionActivitiesDetailActivity.mrchInfo?.picStatus == PicStatus.STANDARDS.code) R.color.txt_color_normal else R.color.txt_color_blue))
                findViewById<TextView>(R.id.tvMrchMsg).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lineBtn).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvMrchMsg).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lineBtn).visibility = View.VISIBLE
            }
            // Each URL goes to a fixed slot: in-house view holds the in-house photo then the trade
            // screenshot, the front-and-cashier view holds the storefront then the cashier photo.
            // A null or empty URL leaves the placeholder and adds no tap preview.
            this@UnionActivitiesDetailActivity.mrchInfo?.storeInhousePicUrl?.let {
                if (it.isNotEmpty()) {
                    addImgeViewLisenter(findViewById<ImageShowTwoView>(R.id.img_in_house).imageView1, it, R.mipmap.ic_photo_merchant_store_working_place)
                }
            }
            this@UnionActivitiesDetailActivity.mrchInfo?.cashierPicUrl?.let {
                if (it.isNotEmpty()) {
                    addImgeViewLisenter(findViewById<ImageShowTwoView>(R.id.img_store_front_and_cashier).imageView2, it, R.mipmap.ic_photo_cashier)
                }
            }
            this@UnionActivitiesDetailActivity.mrchInfo?.storeFrontPicUrl?.let {
                if (it.isNotEmpty()) {
                    addImgeViewLisenter(findViewById<ImageShowTwoView>(R.id.img_store_front_and_cashier).imageView1, it, R.mipmap.ic_photo_merchant_store_logo)
                }
            }
            this@UnionActivitiesDetailActivity.mrchInfo?.tradeInfoPicUrl?.let {
                if (it.isNotEmpty()) {
                    addImgeViewLisenter(findViewById<ImageShowTwoView>(R.id.img_in_house).imageView2, it, R.mipmap.ic_photo_merchant_trans_info)
                }
            }
        }

    }


}
