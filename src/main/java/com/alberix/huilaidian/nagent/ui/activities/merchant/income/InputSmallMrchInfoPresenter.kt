/*
 * Validates a small-merchant registration request in two passes before it is submitted: one over
 * the typed-in fields and one over the uploaded photo ids. Each pass is a single when expression
 * checked in a fixed order. The first rule that fails shows its toast and the method returns
 * false, so the user sees one problem at a time. When every rule passes, the method writes derived
 * fields into the MrchRegReqBean it was given and returns true, so that bean is changed in place.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedCryHandImg
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedStoreLogoImg
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedStoreWithCryImg
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.countHan

class InputSmallMrchInfoPresenter(var view: IBaseView) : BaseInputMrchInfoPresenter(view) {

    /**
     * A null bean returns false with no toast. Because the when stops at its first match,
     * reordering branches changes which message appears; for example, an empty store address is
     * reported before a missing operator name.
     */
    fun incomeCheck(merchReqBean: MrchRegReqBean?): Boolean {
        if (merchReqBean != null) {
            when {
                StringUtils.isEmpty(merchReqBean.mrchName) -> {
                    ToastUtils.toast("请输入商户经营名称")
                }
                StringUtils.isEmpty(merchReqBean.storeAreaCode) -> {
                    ToastUtils.toast("请选择商户所在地")
                }
                StringUtils.isEmpty(merchReqBean.storeAddress) -> {
                    ToastUtils.toast("请填写商户详细地址")

                }
                StringUtils.isEmpty(merchReqBean.mrchIdName) -> {
                    ToastUtils.toast("请填写经营者名称")
                }
                (merchReqBean.mrchName?.countHan() ?: 0) < 7 -> {
                    ToastUtils.toast("商户经营名称汉字最少7位")
                }
                StringUtils.isEmpty(merchReqBean.mrchIdCardNo) -> {
                    ToastUtils.toast("请输入经营者身份证")
                }
                // The ID number is validated only once it is known to be non-empty, so an empty
                // field gets the input prompt rather than the invalid-ID message.
                !IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo) -> {
                    ToastUtils.toast("经营者身份证不合法")
                }
                StringUtils.isEmpty(merchReqBean.mrchIdCardStart) -> {
                    ToastUtils.toast("请选择身份证开始日期")
                }
                StringUtils.isEmpty(merchReqBean.mrchIdCardExpire) -> {
                    ToastUtils.toast("请选择身份证结束日期")
                }
                StringUtils.isEmpty(merchReqBean.mrchPhoneNo) -> {
                    ToastUtils.toast("请输经营者电话")
                }
                // The elvis fallback hands PhoneUtils a non-null String; the bank card check below
                // uses the same pattern.
                !PhoneUtils.isMobileNO(merchReqBean.mrchPhoneNo ?: "") -> {
                    ToastUtils.toast("经营者电话格式不对")
                }

                StringUtils.isEmpty(merchReqBean.storeIndustryCode) -> {
                    ToastUtils.toast("请选择门店经营项目")
                }
                StringUtils.isEmpty(merchReqBean.settAccBankName) -> {
                    ToastUtils.toast("请填写结算人姓名")
                }
                StringUtils.isEmpty(merchReqBean.bankBranchCode) -> {
                    ToastUtils.toast("请获取获取开户支行")
                }
                StringUtils.isEmpty(merchReqBean.settBankAccNo) -> {
                    ToastUtils.toast("请获取获取结算卡号")
                }
                !CheckBankCardUtils.checkBankCard(merchReqBean.settBankAccNo ?: "") -> {
                    ToastUtils.toast("银行卡卡号格式不对")
                }
                else -> {

                    // Reached only when every rule above passed. Both settSameMrch and
                    // settBankAccType are set to "1", and the settlement ID number and dates are
                    // copied from the operator. The store name, owner, ID and phone are copied
                    // from the merchant fields, so the form does not ask for them twice.
                    merchReqBean.settSameMrch = "1"
                    merchReqBean.settBankAccType = "1"
                    merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo
                    merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire
                    merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart
                    merchReqBean.storeName = merchReqBean.mrchName
                    merchReqBean.storeIdName = merchReqBean.mrchIdName
                    merchReqBean.storeIdCardNo = merchReqBean.mrchIdCardNo
                    merchReqBean.storePhoneNo = merchReqBean.mrchPhoneNo
                    return true
                }
            }
        }
        return false
    }

    /**
     * isEContract defaults to false; passing true drops the three paper form and protocol photo
     * rules, while the ID, bank card, cashier and premises photos stay required.
     */
    fun inComeCheckPhoto(merchReqBean: MrchRegReqBean?, isEContract: Boolean = false): Boolean {
        if (merchReqBean != null) {
            when {
                StringUtils.isEmpty(merchReqBean.crpIdCardFrontPicId) -> {
                    ToastUtils.toast("请获取身份证正面照")
                }
                StringUtils.isEmpty(merchReqBean.crpIdCardBackPicId) -> {
                    ToastUtils.toast("请获取身份证背面照")
                }
                StringUtils.isEmpty(merchReqBean.settBankAccPicId) -> {
                    ToastUtils.toast("请获取结算银行卡照")
                }
                // These three rules apply only when the platform predicate for
                // merchReqBean.platformCode holds; otherwise the branch is skipped and checking
                // moves on.
                isSmallIncomeNeedCryHandImg(merchReqBean.platformCode) && StringUtils.isEmpty(merchReqBean.crpIdCardWithCrpPicId) -> {
                    ToastUtils.toast("请获取手持证件照")
                }
                isSmallIncomeNeedStoreLogoImg(merchReqBean.platformCode) && StringUtils.isEmpty(merchReqBean.storeFronPicId) -> {
                    ToastUtils.toast("请获取门头照")
                }
                // This rule and the one above both test storeFronPicId, so when both predicates
                // hold, an empty store-front id shows the earlier message.
                isSmallIncomeNeedStoreWithCryImg(merchReqBean.platformCode) && StringUtils.isEmpty(merchReqBean.storeFronPicId) -> {
                    ToastUtils.toast("请获取门头与法人合影照")
                }
                StringUtils.isEmpty(merchReqBean.cashierPicId) -> {
                    ToastUtils.toast("请获取收银台照")
                }
                StringUtils.isEmpty(merchReqBean.storeInhousePicId) -> {
                    ToastUtils.toast("请获取营业场所照")
                }
                !isEContract && StringUtils.isEmpty(merchReqBean.mrchInfoPicId) -> {
                    ToastUtils.toast("请获取商户信息表")
                }
                !isEContract && StringUtils.isEmpty(merchReqBean.mrchProtocolPicId) -> {
                    ToastUtils.toast("请获取商户协议照")
                }
                !isEContract && StringUtils.isEmpty(merchReqBean.mrchProtocolTwoPicId) -> {
                    ToastUtils.toast("请获取商户协议照2")
                }
                else -> {
                    // storeFrontWithCrpPicId is cleared on every successful pass, whatever the
                    // platform.
                    merchReqBean.storeFrontWithCrpPicId = null
                    // small merchants reuse the hand-held ID photo for the settlement account
                    if (!merchReqBean.crpIdCardWithCrpPicId.isNullOrEmpty())
                        merchReqBean.settAccWithIdCardPicId = merchReqBean.crpIdCardWithCrpPicId
                    return true
                }
            }
        }
        return false
    }
}
