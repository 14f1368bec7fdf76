/*
 * Validates a merchant registration bean field by field and, when it passes, copies identity data
 * into the settlement and store fields. It also reports whether any photo is flagged for update,
 * and it waits on a CountDownLatch before handing work to the main thread. checkValue returns true
 * only after every applicable check passes; otherwise it toasts the first failing message.
 * awaitFinish blocks while it waits, so it must be called off the main thread.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.os.Handler
import android.os.Looper
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.LicenseUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.countHan
import java.util.concurrent.CountDownLatch

/**
 * Checks run in a fixed order and stop at the first failure. A null bean returns false without a
 * toast. When isSmallType is set, the business-license fields are skipped and a shorter path fills
 * the store fields from the operator data instead of validating them.
 */
fun checkValue(merchReqBean: MrchRegReqBean?): Boolean {
    var msg = ""
    if (merchReqBean != null) {
        // The orgCerNo check applies only when isCheckOrgCerNo is set; the !! is evaluated only
        // after the null test has failed.
        if (merchReqBean.isCheckOrgCerNo && (merchReqBean.orgCerNo == null || merchReqBean.orgCerNo!!.isEmpty())) {
            msg = "请选择证件类型"
        } else if (!merchReqBean.isSmallType && StringUtils.isEmpty(merchReqBean.busLicName)) {
            msg = "请输入工商注册名"
        } else if (!merchReqBean.isSmallType && StringUtils.isEmpty(merchReqBean.busLicNo)) {
            msg = "请输入营业执照号"
        } else if (merchReqBean.isCheckLicNo && !LicenseUtils.isLicense(merchReqBean.busLicNo)) {
            msg = "营业执照号错误"
        } else if (!merchReqBean.isSmallType && StringUtils.isEmpty(merchReqBean.busLicExp)) {
            msg = "请获取证书照结束日期"
        } else if (!merchReqBean.isSmallType && StringUtils.isEmpty(merchReqBean.busLicSat)) {
            msg = "请获取证书开始日期"
        } else if (StringUtils.isEmpty(merchReqBean.mrchName)) {
            msg = "请输入商户经营名称"
        } else if ((merchReqBean.mrchName?.countHan() ?: 0) < 7) {
            msg = "商户经营名称汉字最少7位"
        } else if (StringUtils.isEmpty(merchReqBean.storeAreaCode)) {
            msg = "请选择商户所在地"
        } else if (StringUtils.isEmpty(merchReqBean.storeAddress)) {
            msg = "请填写商户详细地址"
        } else if (merchReqBean.isSmallType) {
            if (StringUtils.isEmpty(merchReqBean.mrchIdName)) {
                msg = "请输入经营者名称"
            } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardNo)) {
                msg = "请输入经营者身份证"
            } else if (!IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo)) {
                msg = "经营者身份证不对"
            } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardStart)) {
                msg = "请选择经营者身份证开始日期"
            } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardExpire)) {
                msg = "请选择经营者身份证结束日期"
            } else if (StringUtils.isEmpty(merchReqBean.mrchPhoneNo)) {
                msg = "请输入经营者电话"
            } else if (!PhoneUtils.isMobileNO(merchReqBean.mrchPhoneNo.orEmpty())) {
                msg = "经营者电话格式不对"
            } else if (StringUtils.isEmpty(merchReqBean.storeIndustryCode)) {
                // This branch toasts and returns directly instead of setting msg; the caller gets
                // false either way.
                ToastUtils.toast("请选择门店经营项目")
                return false
            } else {
                // For the small type, the settlement identity is always taken from the operator,
                // with no isSettToCry test.
                merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo // 结算身份证号
                merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire // 结算身份证结束日期
                merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart // 结算身份证开始日期

                // 同步到门店信息
                merchReqBean.storeName = merchReqBean.mrchName
                merchReqBean.storeIdName = merchReqBean.mrchIdName
                merchReqBean.storeIdCardNo = merchReqBean.mrchIdCardNo
                merchReqBean.storePhoneNo = merchReqBean.mrchPhoneNo

                return true
            }
        } else if (StringUtils.isEmpty(merchReqBean.mrchIdName)) {
            msg = "请输入法人名称"
        } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardNo)) {
            msg = "请输入法人身份证"
        } else if (!IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo)) {
            msg = "法人身份证不对"
        } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardStart)) {
            msg = "请选择法人身份证开始日期"
        } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardExpire)) {
            msg = "请选择法人身份证结束日期"
        } else if (StringUtils.isEmpty(merchReqBean.mrchPhoneNo)) {
            msg = "请输入法人电话"
        } else if (!PhoneUtils.isMobileNO(merchReqBean.mrchPhoneNo.orEmpty())) {
            msg = "法人电话格式不对"
        } else if (StringUtils.isEmpty(merchReqBean.storeIndustryCode)) {
            ToastUtils.toast("请选择门店经营项目")
            return false
        } else if (StringUtils.isEmpty(merchReqBean.storeName)) {
            msg = "请输入门店名称"
        } else if ((merchReqBean.storeName?.countHan() ?: 0) < 4) {
            msg = "门店名称汉字最短4位"
        } else if (StringUtils.isEmpty(merchReqBean.storeIdName)) {
            msg = "请输入门店负责人名称"
        } else if (StringUtils.isEmpty(merchReqBean.storeIdCardNo)) {
            msg = "请输入门店负责人身份证"
        } else if (!IdCardUtil.isValidatedAllIdcard(merchReqBean.storeIdCardNo)) {
            msg = "门店负责人身份证不对"
        } else if (!PhoneUtils.isMobileNO(merchReqBean.storePhoneNo.orEmpty())) {
            msg = "门店合伙人电话格式不对"
        } else {
            // The settlement identity is copied only when isSettToCry is set; otherwise the
            // existing settAcc values are left unchanged.
            if (merchReqBean.isSettToCry) {
                // 从法人信息中带入结算身份数据
                merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo // 结算身份证号
                merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire // 结算身份证结束日期
                merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart // 结算身份证开始日期
            }
            return true
        }
        // This is reached only when a branch set msg, because every success path and both
        // industry-code failures return earlier.
        ToastUtils.toast(msg)
    }
    return false
}

/**
 * 是否需要更新照片
 */
fun isNeedUpdatePhotoImage(photoImageList: MutableList<PhotoImageBean>?): Boolean {
    // Returns true at the first bean with isNeedUpdate set; a null or empty list returns false.
    photoImageList?.let {
        for (bean in it) {
            if (bean.isNeedUpdate) {
                return true
            }
        }
    }
    return false
}

/**
 * 在后台线程等待计数归零，然后在主线程执行
 */
fun CountDownLatch.awaitFinish(block: () -> Unit) {
    // Blocks the calling thread until the count reaches zero; on the main thread this would freeze
    // the UI.
    await()
    // The block is posted to the main looper, so it runs later on the main thread, after this
    // function has returned.
    Handler(Looper.getMainLooper()).post(block)
}
