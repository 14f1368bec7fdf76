/*
 * Shows the details of one gold-coin goods exchange and lets the user confirm its write-off. start
 * turns an ExChangeGoodRspParam into JSON, puts it in the intent and launches the screen for a
 * result. initView builds the two lists, parses that JSON back and passes it to updateDetailView,
 * which fills the labels, the goods list and the voucher images, and decides whether images may be
 * edited. The verify button, once checkImageCanVerify passes, opens a confirmation dialog;
 * confirming submits the exchange id with the image paths, and on success the screen updates its
 * state label, hides the button and closes after a countdown with EXCHANGE_RESP_CODE.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodInfo
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeState
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffStatus
import com.alberix.huilaidian.nagent.trans.impl.ExchangeGoodsImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.ui.adapter.AdditionalAdapter
import com.alberix.huilaidian.nagent.ui.adapter.ExchangeGoodInfoAdapter
import com.alberix.huilaidian.nagent.ui.adapter.ImageBean
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.timeDown
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.activity_exchange_gift_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class ExchangeGiftDetailActivity : BaseVerifyActivty(), CoroutineScope by MainScope() {

    /**
     * Sent as exchangeId on submit. initView first reads it from the COINS_EXCH_CODE extra, but
     * updateDetailView then overwrites it with detail.exchangeId.
     */
    private var coinsGetCode: String? = null
    /**
     * Set in initView; because the call in verify is null-safe, nothing is submitted if it is
     * unset.
     */
    private var exchangeGiftImpl: ExchangeGoodInterface? = null
    /**
     * Set from the detail and shown in the confirmation dialog; the click handler passes an empty
     * string when it is null.
     */
    private var mExchangeCode: String? = null

    companion object {
        const val COINS_EXCH_CODE = "coinsExchCode"
        const val EXCHANGE_GOOD_DETAIL = "EXCHANGE_GOOD_DETAIL"
        const val SPAN_COUNT = 2
        fun start(activity: Activity, detail: ExChangeGoodRspParam) {
            activity.apply {
                val intent = Intent(this, ExchangeGiftDetailActivity::class.java).apply {
                    // The detail travels as a JSON string, so initView must parse it back with
                    // Gson as the same ExChangeGoodRspParam type.
                    putExtra(EXCHANGE_GOOD_DETAIL, Gson().toJson(detail))
                }
                // The caller receives EXCHANGE_RESP_CODE only after a successful write-off, set in
                // timeDown.
                startActivityForResult(intent, EXCHANGE_REQUEST_CODE)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_gift_detail
    }

    override fun getTitleId(): Int {
        return R.string.comm_exchange_register
    }

    override fun initView() {
        coinsGetCode = intent.getStringExtra(COINS_EXCH_CODE)

        exchangeGiftImpl = ExchangeGoodsImpl(this)

        // This placeholder bean is discarded, because updateDetailView clears imgBeans before
        // refilling it.
        imgBeans.add(ImageBean())

        val layoutManager = GridLayoutManager(applicationContext, SPAN_COUNT)
        recyclerViewAdditional?.layoutManager = layoutManager
        val adapter = AdditionalAdapter(imgBeans, this)
        recyclerViewAdditional.adapter = adapter
        setAdapterListener(adapter)

        val layoutManager2 = LinearLayoutManager(this)
        goodsView?.layoutManager = layoutManager2
        // The adapter keeps this list instance, so updateDetailView must refill it in place rather
        // than replace it.
        val adapter2 = ExchangeGoodInfoAdapter(mExchangeGoodsList)
        goodsView.adapter = adapter2

        val detailJson = intent.getStringExtra(EXCHANGE_GOOD_DETAIL)
        val exchangeGoodsDetail = Gson().fromJson<ExChangeGoodRspParam>(
                detailJson,
                ExChangeGoodRspParam::class.java
        )
        // Runs after both adapters are attached, since updateDetailView notifies them.
        updateDetailView(exchangeGoodsDetail)

        btnVerify.onClick {
            if (checkImageCanVerify()) {
                verify(mExchangeCode ?: "")
            }
        }

    }

    // Closes the screen with the result code after a short countdown
    fun timeDown() {
        timeDown(this,
                count = 2,
                processListener = {
                },
                finishedListener = {
                    setResult(EXCHANGE_RESP_CODE)
                    finish()
                }
        )
    }

    /**
     * Only the VERIFY_SUCCESS code hides the button; any other value, including the -1 used for a
     * null status, shows it.
     */
    fun updateBtnVerify(writeOffState: Int) {
        btnVerify.visibility = if (writeOffState == WriteOffStatus.VERIFY_SUCCESS.code) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateDetailView(detail: ExChangeGoodRspParam) {
        coinsGetCode = detail.exchangeId
        // Images are editable only while the status equals the UN_VERIFY code; a null status gives
        // false.
        canUpdateImage = detail.writeOffStatus == ExchangeState
                .UN_VERIFY.code
        mExchangeCode = detail.exchangeCode

        tvOrgName.text = detail.orgName
        tvState.text = detail.writeOffStatusName
        tvState.updateState(detail.writeOffStatus ?: -1)
        tvSum.text = getString(R.string.comm_total_num, detail.goodsNum)
        tvCoinsAmount.text = detail.coinsAmount

        // Refilled in place; a null exchangeGoodsList leaves the list empty.
        mExchangeGoodsList.clear()
        detail.exchangeGoodsList?.forEach {
            mExchangeGoodsList.add(it)
        }
        goodsView.adapter?.notifyDataSetChanged()

        itemShopName.setText(detail.shopName)
        itemShopPhone.setText(detail.shopPhone)
        itemOrgName.setText(detail.orgName)
        itemOrgPhone.setText(detail.orgPhone)
        itemOrgAddress.setText(detail.orgAdress)
        itemExchangeCode.setText(detail.exchangeCode)
        itemOrderNumber.setText(detail.orderNumber)
        itemExchangeDate.setText(detail.exchangeDate)
        // For other states these two items keep whatever visibility the layout gives them.
        if (detail.writeOffStatus == ExchangeState.VERIFY_SUCCESS.code) {
            itemWriteOffPersonnel.setText(detail.writeOffPersonnel)
            itemWriteOffPersonnel.visibility = View.VISIBLE
            itemWriteOffDate.setText(detail.writeOffDate)
            itemWriteOffDate.visibility = View.VISIBLE
        }

        imgBeans.clear()
        detail.voucherPicList?.forEach {
            val bean = ImageBean()
            // A null file name is stored as an empty string.
            bean.appealFileType = it.fileName ?: ""
            bean.fileID = it.fileCode
            bean.filePath = it.filePath
            bean.isUpdateImage = canUpdateImage
            imgBeans.add(bean)
        }
        // Called after imgBeans is rebuilt so that, when canUpdateImage is true, the last bean can
        // be added or updated.
        updateImageView()

        updateBtnVerify(detail.writeOffStatus ?: -1)
    }

    /**
     * Every state except UN_VERIFY, including codes that getState does not match, gets grey text
     * and the normal background.
     */
    private fun TextView.updateState(writeOffStatus: Int) {
        val state = ExchangeState.getState(writeOffStatus)
        val resID: Int = when (state) {
            ExchangeState.UN_VERIFY -> {
                setTextColor(ColorStateList.valueOf(Color.parseColor("#FF5E03")))
                R.drawable.bg_shape_un_verify
            }
            else -> {
                setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))
                R.drawable.bg_shape_verify_normal
            }
        }
        setBackgroundResource(resID)
    }

    private fun verify(exchangeCode: String) {
        val msg = "券码为<font color=\"#FF5E03\">${exchangeCode}</font>，请核对商户信息后，" +
                "确认是否核销"
        // Parsed as HTML so the exchange code shows in the same orange used for unverified states.
        val msgStr = HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        popConfirmAndCancelDialog(
                "确认核销",
                msgStr) {
                    // The request is built only after the user confirms, so it uses the images
                    // selected at that moment.
                    val req = ExchangeGoodsSubmitReqParam()
                    req.exchangeId = coinsGetCode
                    req.voucherPic.addAll(imageBeanToFilePaths(imgBeans))
                    // Only a success callback is given; on success the screen updates locally
                    // instead of reloading the detail.
                    exchangeGiftImpl?.getExchangeGoodsSubmit(req, {
                        ToastUtils.toast("核销成功")
                        tvState.text = WriteOffStatus.VERIFY_SUCCESS.stateName
                        updateBtnVerify(WriteOffStatus.VERIFY_SUCCESS.code)
                        timeDown()
                    })
                }
    }

    /**
     * A property initializer, so it exists before initView hands it to the adapter.
     */
    val mExchangeGoodsList = ArrayList<ExchangeGoodInfo>()

    @SuppressLint("NotifyDataSetChanged")
    override fun updateImageView() {
        if (canUpdateImage) {
            addOrUpdateLastBean(imgBeans)
        }
        updateAdditionalFilName(imgBeans)
        // Redraws the whole grid, since beans may have been added or renamed.
        recyclerViewAdditional.adapter?.notifyDataSetChanged()
    }
}
