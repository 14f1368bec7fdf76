/*
 * Shows one write-off record, passed in by start as JSON, and lets the user attach voucher images
 * and confirm the write-off while its status is UN_VERIFY. initView decodes the record, binds the
 * image grid to imgBeans and hands the record to updateDetailView. That method copies
 * coinsGetCode, phone and mCoinsAmount into fields, sets canUpdateImage, fills the labels and
 * rebuilds the image list. verify asks for confirmation, submits coinsGetCode with the image
 * paths, and on success redraws the state locally. After the timeDown callback it returns
 * VERIFY_RESP_CODE and finishes.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffStatus
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReqParam
import com.alberix.huilaidian.nagent.trans.impl.WriteOffImpl
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.ui.adapter.AdditionalAdapter
import com.alberix.huilaidian.nagent.ui.adapter.ImageBean
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.timeDown
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.callPhone
import kotlinx.android.synthetic.main.activity_business_verify_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * start launches with VERIFY_REQUEST_CODE, and a successful write-off finishes with
 * VERIFY_RESP_CODE.
 */
const val VERIFY_REQUEST_CODE = 1103
const val VERIFY_RESP_CODE = 1104

class BusinessVerifyDetailActivity : BaseVerifyActivty(), CoroutineScope by MainScope() {

    companion object {
        const val SPAN_COUNT = 2
        const val VERIFY_DETAIL = "VERIFY_DETAIL"
        const val COINS_GET_CODE = "coinsGetCode"

        /**
         * Only VERIFY_DETAIL is put into the intent, so COINS_GET_CODE is absent when launched
         * this way.
         */
        fun start(activity: Activity, detail: WriteOffDetail) {
            Intent(activity, BusinessVerifyDetailActivity::class.java).run {
                putExtra(VERIFY_DETAIL, Gson().toJson(detail))
                activity.startActivityForResult(this, VERIFY_REQUEST_CODE)
            }
        }
    }

    internal var coinsGetCode: String? = null
    private var mCoinsAmount: String? = null
    private var phone: String? = null

    internal var writeOffImpl: WriteOffInterface? = null


    override fun getLayoutId(): Int = R.layout.activity_business_verify_detail

    override fun getTitleId(): Int = R.string.comm_business_verify_detail

    override fun initView() {
        // Overwritten by detail.coinsGetCode in updateDetailView, so the record's value is the one
        // submitted.
        coinsGetCode = intent.getStringExtra(COINS_GET_CODE)

        writeOffImpl = WriteOffImpl(this)


        // updateDetailView clears imgBeans, so this bean doesn't survive that call; the list the
        // adapter holds is the same object it reads.
        imgBeans.add(ImageBean())

        val layoutManager = GridLayoutManager(applicationContext, SPAN_COUNT)
        layoutManager?.let { recyclerViewAdditional?.setLayoutManager(layoutManager) }
        val adapter = AdditionalAdapter(imgBeans, this@BusinessVerifyDetailActivity)
        recyclerViewAdditional.setAdapter(adapter)
        setAdapterListener(adapter)

        val detail =
                Gson().fromJson(intent?.getStringExtra(VERIFY_DETAIL), WriteOffDetail::class.java)

        updateDetailView(detail)

        btnVerify.onClick {
            // A missing amount shows as 0 in the confirmation text.
            if (checkImageCanVerify()) verify(mCoinsAmount ?: "0")
        }

        imgPhone.onClick {
            if (!TextUtils.isEmpty(phone)) {
                callPhone(this, phone ?: "")
            }
        }

        titleCustomer.iconRight?.onClick {
            addCopyMessageListener(detail)
        }

        titleCustomer.tvTitleRight?.onClick {
            addCopyMessageListener(detail)
        }
    }

    /**
     * Builds four labelled lines of business, name, phone and address and puts them on the
     * clipboard; a null record does nothing.
     */
    private fun addCopyMessageListener(detail: WriteOffDetail?) {
        detail?.let {
            val writeDetail = StringBuffer()
                    .append("业务类型:" + it.businessName)
                    .append("\n姓名:" + it.customerName)
                    .append("\n联系电话:" + it.customerPhone)
                    .append("\n 所在地址：" + it.customerAdress)
                    .toString()

            (baseContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setText(writeDetail)

            ToastUtils.toast("内容已复制")
        }
    }


    /**
     * The verify button is shown only for UN_VERIFY; every other status hides it.
     */
    fun updateBtnVerify(writeOffState: Int) {
        btnVerify.visibility = if (writeOffState == WriteOffStatus.UN_VERIFY.code) View.VISIBLE
        else
            View.GONE
    }

    private fun updateDetailView(detail: WriteOffDetail) {
        coinsGetCode = detail.coinsGetCode
        phone = detail.customerPhone
        mCoinsAmount = detail.coinsAmount

        // Only an UN_VERIFY record lets images be added or replaced.
        canUpdateImage = detail.writeOffStatus == WriteOffStatus.UN_VERIFY.code

        itemBusinessType.text = detail.businessName
        tvVerifyState.text = detail.writeOffStatusName
        updateState(tvVerifyState, detail.writeOffStatus)

        itemCustomerName.text = detail.customerName
        itemCustomerPhone.text = detail.customerPhone
        itemCustomerAddress.text = detail.customerAdress

        itemShopName.text = detail.shopName
        itemShopPhone.text = detail.shopPhone

        itemCoinsAmount.text = detail.coinsAmount

        itemOrgName.text = detail.orgName
        itemOrgPhone.text = detail.orgPhone
        itemOrgAddress.text = detail.orgAdress

        itemOrderNumber.text = detail.orderNumber
        itemAppointmentTime.text = detail.appointmentTime

        // Handler and date are set only for VERIFY_SUCCESS; other statuses leave these rows as the
        // layout defines them.
        if (detail.writeOffStatus == WriteOffStatus.VERIFY_SUCCESS.code) {
            itemWriteOffPersonnel.text = detail.writeOffPersonnel
            itemWriteOffPersonnel.visibility = View.VISIBLE
            itemWriteOffDate.text = detail.writeOffDate
            itemWriteOffDate.visibility = View.VISIBLE
        }

        //凭证图片
        imgBeans.clear()
        // The image list is cleared first so that a repeated call never duplicates vouchers; each
        // picture takes the current editable flag, so canUpdateImage must be set before this loop.
        detail.voucherPicList?.forEach {
            val imageBean = ImageBean()
            imageBean.appealFileType = it.fileName ?: ""
            imageBean.fileID = it.fileCode
            imageBean.filePath = it.filePath
            imageBean.isUpdateImage = canUpdateImage
            imgBeans.add(imageBean)
        }
        // A LOSE record hides the whole voucher section; every other status shows it.
        if (detail.writeOffStatus == WriteOffStatus.LOSE.code) {
            line_business_img.visibility = View.GONE
        } else {
            line_business_img.visibility = View.VISIBLE
        }
        // Runs after the loop, so an editable record gets one empty slot behind its existing
        // vouchers.
        updateImageView()

        updateBtnVerify(detail.writeOffStatus)
    }

    /**
     * Only UN_VERIFY sets the copy icon and label and the orange style; other states only get the
     * grey style and leave the copy controls untouched.
     */
    fun updateState(tvVerifyState: TextView, writeOffStatus: Int) {
        val writeOffState = WriteOffStatus.getState(writeOffStatus)
        when (writeOffState) {
            WriteOffStatus.UN_VERIFY -> {
                titleCustomer.iconRight?.visibility = View.VISIBLE
                titleCustomer.iconRight?.setImageResource(R.drawable.ic_copy_blue)
                titleCustomer.tvTitleRight?.text = getString(R.string.comm_copy)
                tvVerifyState.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF5E03")))
                tvVerifyState.setBackgroundResource(R.drawable.bg_shape_un_verify)
            }
            else -> {
                tvVerifyState.setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))
                tvVerifyState.setBackgroundResource(R.drawable.bg_shape_verify_normal)
            }
        }
    }

    fun updateTimeDownView() {
        // On the finish callback the result code is set before finish, so the caller sees
        // VERIFY_RESP_CODE.
        timeDown(this, 2, {}, {
            setResult(VERIFY_RESP_CODE)
            finish()
        })
    }

    /**
     * The empty slot is added before the file names are updated and the adapter is refreshed, so
     * the new slot is drawn in the same pass.
     */
    override fun updateImageView() {
        if (canUpdateImage) {
            addOrUpdateLastBean(imgBeans)
        }

        updateAdditionalFilName(imgBeans)
        recyclerViewAdditional.adapter?.notifyDataSetChanged()
    }

    /**
     * The amount is wrapped in a font tag so HtmlCompat draws it in orange inside the confirmation
     * message.
     */
    private fun verify(coinsAmount: String) {
        var message = "核销成功将发放<font color=\"#FF5E03\">${coinsAmount}金币</font>给商户，是否确认核销"
        var msgHtml = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);

        popConfirmAndCancelDialog("确认核销", msgHtml) {
            val param = WriteOffSubmitReqParam()
            param.coinsGetCode = coinsGetCode
            param.voucherPic.addAll(imageBeanToFilePaths(imgBeans))
            // Work happens only after confirmation, and the success branch updates the state text,
            // button and style locally instead of reloading the record.
            writeOffImpl?.writeOffSubmit(param) {
                ToastUtils.toast("核销成功")

                tvVerifyState.text = WriteOffStatus.VERIFY_SUCCESS.stateName
                updateBtnVerify(WriteOffStatus.VERIFY_SUCCESS.code)
                updateTimeDownView()
                this.updateState(tvVerifyState, WriteOffStatus.VERIFY_SUCCESS.code)
            }
        }
    }
}
