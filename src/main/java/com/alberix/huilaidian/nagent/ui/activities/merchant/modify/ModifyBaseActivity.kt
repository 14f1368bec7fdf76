/*
 * Base screen for editing an existing merchant. Subclasses supply per-photo OCR and the final
 * submit step. addSubmitPath uploads the chosen photos, and updataInfo receives the returned
 * paths, writes them into the photos and the request bean, then triggers OCR. After that it
 * submits the modification only if the user pressed next. modifyMerchantInfo runs a presenter
 * chain that depends on merchant status, so initView must run first to create mModifyPresenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.content.Context
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.ta.trackOcrChangeEvent
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.TitleUtils
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.bean.OcrRspBean
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantDataEvent
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.ToastUtils

abstract class ModifyBaseActivity : BasePhotoActivity() {
    var mModifyPresenter: ModifyPresenter? = null
    var inComeBean = InComeBean()
    var ocrRspBean = OcrRspBean()

    /**
     * 修改页面的初始化数据
     */
    override fun initView() {
        // If the extra is absent or the JSON is null, Gson yields null, so merchReqBean can be
        // null and later accesses use safe calls.
        val mrchRegReqBean: MrchRegReqBean? =
            Gson().fromJson(intent.getStringExtra("MrchRegReqBean"), MrchRegReqBean::class.java)
        inComeBean.merchReqBean = mrchRegReqBean
        setBarTitle(TitleUtils.getIncomeTitle(mrchRegReqBean?.mrchType))
        mModifyPresenter = ModifyPresenter(this)
    }

    /**
     * 更新图片路径之后回调：获取相应的路径之后需要gotoOcr，如果是点击了下一步就需要gotoModifyMerchantInfo
     */
    override fun updataInfo(filePaths: List<String>) {
        for ((key, value) in inComeBean.pathMap) {
            for (bean in inComeBean.photoImgList) {
                if (key == bean.remark && bean.isNeedUpdate) {
                    // pathMap values are 1-based positions in filePaths: value 3 reads
                    // filePaths[2], and it is skipped if only two paths returned. Clearing
                    // isNeedUpdate stops the same photo being reassigned by a later upload.
                    if (value - 1 < filePaths.size) {
                        bean.isNeedUpdate = false
                        bean.imgePicId = filePaths[value - 1]
                        gotoOcr(key, bean.imgePicId, bean.imgName)
                    }
                }
            }
        }
        AddPathUtil.setPatIdtoReqBean(inComeBean.photoImgList, inComeBean.merchReqBean)
        // isNext is reset before submitting, so a later upload callback does not submit a second
        // time.
        if (inComeBean.isNext) {
            inComeBean.isNext = false
            gotoModifyMerchantInfo(inComeBean.merchReqBean)
        }
    }

    /**
     * 单个ocr识别
     */
    abstract fun gotoOcr(key: Int, imgePicId: String?, merPicType: String?)

    /**
     * 提交修改的商户信息
     */
    abstract fun gotoModifyMerchantInfo(merchReqBean: MrchRegReqBean?)

    fun addSubmitPath() = addSubmitImgPath(inComeBean.photoImgList, inComeBean.pathMap).let { list ->
        if (list.isNotEmpty()) {
            submitImage(
                list,
                finishDialog = inComeBean.isNext || !inComeBean.isNextOcr,//点了下一步
                isShowDialog = false
            )
        } else {
            ToastUtils.toast("请选择图片")
        }
    }

    /**
     * A touch outside every registered focusable view clears focus and hides the keyboard. The
     * event is still passed on to normal dispatch either way.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        var isEvent = false
        for (view in inComeBean.focusableViews) {
            if (touchOnView(view, x, y)) {
                isEvent = true
                break
            }
        }
        if (!isEvent) {
            currentFocus?.let { view ->
                view.clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun showChooseDialog(bean: PhotoImageBean) {
        inComeBean.remarkClick = bean.remark
        showChooseDialog(bean.remark)
    }

    /**
     * Returning false blocks the default back handling; the activity only finishes after the user
     * confirms the dialog.
     */
    override fun isBack(): Boolean {
        popConfirmAndCancelDialog(dialogMessage = "确定要退出编辑界面？") {
            finish()
        }
        return false
    }

    fun modifyMerchantInfo() {
        trackOcrChangeEvent(inComeBean.merchReqBean, ocrRspBean)
        // When only storeFrontWithCrpPicId is set, its id moves into storeFronPicId and is
        // cleared, so the request carries a single storefront id.
        if (inComeBean.merchReqBean?.storeFronPicId.isNullOrEmpty() &&
            !inComeBean.merchReqBean?.storeFrontWithCrpPicId.isNullOrEmpty()
        ) {
            inComeBean.merchReqBean?.storeFronPicId = inComeBean.merchReqBean?.storeFrontWithCrpPicId
            inComeBean.merchReqBean?.storeFrontWithCrpPicId = null
        }
        // Status "4" or "5" needs modifyApplaction before modifyMrch; a missing mrchNo is sent as
        // an empty string.
        when (inComeBean.merchReqBean?.mrchStatus) {
            "4", "5" -> mModifyPresenter?.modifyApplaction(mrchNo = inComeBean.merchReqBean?.mrchNo ?: "") { rsp ->
                modifyApplactionSuccess(rsp)
            }
            else -> mModifyPresenter?.modifyMrch(inComeBean.merchReqBean) { rsp ->
                modifyMrchSuccess(rsp)
            }
        }
    }

    private fun modifyApplactionSuccess(modifyRsp: ModifyRsp?) {
        // The status from the response replaces the local one, which then decides in
        // modifyMrchSuccess whether submitMrch runs.
        inComeBean.merchReqBean?.mrchStatus = modifyRsp?.mrchStatus
        mModifyPresenter?.modifyMrch(inComeBean.merchReqBean) { rsp ->
            modifyMrchSuccess(rsp)
        }

    }

    private fun modifyMrchSuccess(mrchRegResp: MrchRegResp) {
        // Only status "1" adds a submitMrch call; both branches hide the wait dialog, refresh the
        // merchant list and open the success result page.
        if (inComeBean.merchReqBean?.mrchStatus == "1") {
            mModifyPresenter?.submitMrch(
                incomLogNo = mrchRegResp.incomLogNo,
                mrchNo = mrchRegResp.mrchNo
            ) {
                hideWaitDialog()
                MerchantDataEvent.updateList()
                ResultActivity.start(this@ModifyBaseActivity, true, "修改成功", "")
            }
        } else {
            hideWaitDialog()
            MerchantDataEvent.updateList()
            ResultActivity.start(this@ModifyBaseActivity, true, "修改成功", "")
        }
    }
}
