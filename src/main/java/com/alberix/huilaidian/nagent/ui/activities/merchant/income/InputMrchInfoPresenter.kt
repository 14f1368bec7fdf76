/*
 * Validates a merchant registration request field by field before it is submitted, inheriting its
 * view wiring from BaseInputMrchInfoPresenter. Both check methods walk a when chain in which the
 * first failing rule sets a Chinese prompt, which is shown through ToastUtils, and the method
 * returns false. A true result means every applicable rule passed. The settlement rules in both
 * methods depend on settBankAccType and isSettSameMrch, which decide between settlement-person
 * documents and the legal person's own. In one case incomeCheck writes the legal person's ID
 * details into the settlement fields, so the bean it is given can change.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.LicenseUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.countHan

class InputMrchInfoPresenter(var view: IBaseView) : BaseInputMrchInfoPresenter(view) {

    /**
     * 进件 检查商户图片
     * @param isEContract true 时不检查商户信息表和商户协议照
     */
    fun inComeCheckPhoto(merchReqBean: MrchRegReqBean?, isEContract: Boolean = false): Boolean {
        // A null bean fails silently: no toast is shown, unlike every other false result.
        merchReqBean ?: return false
        var checkStr = ""
        when {
            // Both certificate flags guard the same busLicPicId photo, and only the prompt differs
            // (business licence or registration certificate). The licence flag is tested first, so
            // when both flags are set the licence prompt wins.
            merchReqBean.isCheckLicNo && StringUtils.isEmpty(merchReqBean.busLicPicId) -> {
                checkStr = "请获取营业执照"
            }
            merchReqBean.isCheckOrgCerNo && StringUtils.isEmpty(merchReqBean.busLicPicId) -> {
                checkStr = "请获取登记证书照"
            }
            StringUtils.isEmpty(merchReqBean.crpIdCardFrontPicId) -> {
                checkStr = "请获取身份证正面照"
            }
            StringUtils.isEmpty(merchReqBean.crpIdCardBackPicId) -> {
                checkStr = "请获取身份证背面照"
            }
            StringUtils.isEmpty(merchReqBean.storeFronPicId) -> {
                checkStr = "请获取取门头照"
            }
            StringUtils.isEmpty(merchReqBean.cashierPicId) -> {
                checkStr = "请获取收银台照"
            }
            StringUtils.isEmpty(merchReqBean.storeInhousePicId) -> {
                checkStr = "请获取营业场所照"
            }
            // With isEContract true, these three branches are false whatever the picture IDs hold,
            // so the information sheet and both agreement photos are skipped.
            !isEContract && StringUtils.isEmpty(merchReqBean.mrchInfoPicId) -> {
                checkStr = "请获取商户信息表"
            }
            !isEContract && StringUtils.isEmpty(merchReqBean.mrchProtocolPicId) -> {
                checkStr = "请获取取商户协议照"
            }
            !isEContract && StringUtils.isEmpty(merchReqBean.mrchProtocolTwoPicId) -> {
                checkStr = "请获取取商户协议照2"
            }
            // Account type "1" takes the settlement-card path and returns from inside it, so the
            // opening-permit check below is reached only for other types.
            merchReqBean.settBankAccType == "1" -> {
                when {
                    // Any isSettSameMrch other than "1" is treated as a separate settlement
                    // person, who needs both ID sides, the card photo and the authorisation
                    // letter. The value "1" needs only the card photo.
                    merchReqBean.isSettSameMrch == "1" -> {
                        when {
                            StringUtils.isEmpty(merchReqBean.settBankAccPicId) -> {
                                checkStr = "请获取结算卡照片"
                            }
                            else -> {
                                return true
                            }
                        }
                    }
                    StringUtils.isEmpty(merchReqBean.settAccIdCardFrontPicId) -> {
                        checkStr = "请获取结算人身份证正面照"
                    }
                    StringUtils.isEmpty(merchReqBean.settAccIdCardBackPicId) -> {
                        checkStr = "请获取结算人身份证背面照"
                    }
                    StringUtils.isEmpty(merchReqBean.settBankAccPicId) -> {
                        checkStr = "请获取结算银行卡照片"
                    }
                    StringUtils.isEmpty(merchReqBean.settAuthBookPicId) -> {
                        checkStr = "请获取授权结算书"
                    }
                    else -> {
                        return true
                    }
                }
            }
            // Every settBankAccType other than "1", including null, must supply the account
            // opening permit photo instead.
            StringUtils.isEmpty(merchReqBean.openBankAccPicId) -> {
                checkStr = "请获取开户许可证"
            }
            else -> {
                return true
            }
        }
        // Reached only when a branch set checkStr, so the toast always carries the matched prompt.
        ToastUtils.toast(checkStr)
        return false
    }

    /**
     * 进件 必要检查
     */
    fun incomeCheck(merchReqBean: MrchRegReqBean?): Boolean {
        merchReqBean ?: return false
        var checkStr = ""
        when {
            merchReqBean.isCheckOrgCerNo && merchReqBean.orgCerNo.isNullOrEmpty() -> {
                checkStr = "请选择证件类型"
            }
            StringUtils.isEmpty(merchReqBean.busLicName) -> {
                checkStr = "请输入工商注册名"
            }
            // The number is required either way, and only the prompt follows isCheckLicNo. Only
            // licence numbers are format-checked by LicenseUtils in the branch after next.
            merchReqBean.isCheckLicNo && StringUtils.isEmpty(merchReqBean.busLicNo) -> {
                checkStr = "请输入营业执照号"
            }
            !merchReqBean.isCheckLicNo && StringUtils.isEmpty(merchReqBean.busLicNo) -> {
                checkStr = "请输入证书编号"
            }
            merchReqBean.isCheckLicNo && !LicenseUtils.isLicense(merchReqBean.busLicNo) -> {
                checkStr = "营业执照号错误"
            }
            StringUtils.isEmpty(merchReqBean.busLicExp) -> {
                checkStr = "请获取证书照结束日期"
            }
            StringUtils.isEmpty(merchReqBean.busLicSat) -> {
                checkStr = "请获取证书开始日期"
            }
            // The merchant name must be present and hold at least seven Han characters as counted
            // by countHan. For example, a name with five Han characters plus some Latin letters is
            // rejected.
            StringUtils.isEmpty(merchReqBean.mrchName) -> {
                checkStr = "请输入商户经营名称"
            }
            (merchReqBean.mrchName?.countHan() ?: 0) < 7 -> {
                checkStr = "商户经营名称汉字最少7位"
            }
            StringUtils.isEmpty(merchReqBean.storeAreaCode) -> {
                checkStr = "请选择商户所在地"
            }
            StringUtils.isEmpty(merchReqBean.storeAddress) -> {
                checkStr = "请填写商户详细地址"
            }
            StringUtils.isEmpty(merchReqBean.mrchIdName) -> {
                checkStr = "请输入法人名称"
            }
            StringUtils.isEmpty(merchReqBean.mrchIdCardNo) -> {
                checkStr = "请输入法人身份证"
            }
            // ID numbers are checked for presence first and only then passed to IdCardUtil, so an
            // empty number gets the input prompt rather than the invalid one.
            !IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo) -> {
                checkStr = "法人身份证不对"
            }
            StringUtils.isEmpty(merchReqBean.mrchIdCardStart) -> {
                checkStr = "请选择法人身份证开始日期"
            }
            StringUtils.isEmpty(merchReqBean.mrchIdCardExpire) -> {
                checkStr = "请选择法人身份证结束日期"
            }
            StringUtils.isEmpty(merchReqBean.mrchPhoneNo) -> {
                checkStr = "请输入法人电话"
            }
            !PhoneUtils.isMobileNO(merchReqBean.mrchPhoneNo ?: "") -> {
                checkStr = "法人电话格式不对"
            }
            StringUtils.isEmpty(merchReqBean.storeIndustryCode) -> {
                checkStr = "请选择门店经营项目"
            }
            // Store names need at least four Han characters, a lower bar than the seven required
            // of the merchant name.
            StringUtils.isEmpty(merchReqBean.storeName) -> {
                checkStr = "请输入门店名称"
            }
            (merchReqBean.storeName?.countHan() ?: 0) < 4 -> {
                checkStr = "门店名称汉字最短4位"
            }
            StringUtils.isEmpty(merchReqBean.storeIdName) -> {
                checkStr = "请输入门店负责人名称"
            }
            StringUtils.isEmpty(merchReqBean.storeIdCardNo) -> {
                checkStr = "请输入门店负责人身份证"
            }
            !IdCardUtil.isValidatedAllIdcard(merchReqBean.storeIdCardNo) -> {
                checkStr = "门店负责人身份证不对"
            }
            merchReqBean.storePhoneNo.isNullOrEmpty() -> {
                checkStr = "请输入门店电话"
            }
            !PhoneUtils.isMobileNO(merchReqBean.storePhoneNo ?: "") -> {
                checkStr = "门店合伙人电话格式不对"
            }
            StringUtils.isEmpty(merchReqBean.settAccBankName) -> {
                checkStr = "请填写结算人姓名"
            }
            StringUtils.isEmpty(merchReqBean.bankBranchCode) -> {
                checkStr = "请获取获取开户支行"
            }
            StringUtils.isEmpty(merchReqBean.settBankAccNo) -> {
                checkStr = "请获取获取结算卡号"
            }
            else -> {
                // Only settlement type "1" has its bank card number checked by CheckBankCardUtils.
                // Other types go straight to the true result at the end of this block.
                if (merchReqBean.settBankAccType == "1") {
                    if (!CheckBankCardUtils.checkBankCard(merchReqBean.settBankAccNo ?: "")) {
                        ToastUtils.toast("银行卡卡号不正确")
                        return false
                    }
                }
                if (merchReqBean.settBankAccType == "1") {
                    // Only the exact value "0" requires separate settlement-person ID data here,
                    // whereas the photo check treats every value except "1" as a separate person.
                    if (merchReqBean.isSettSameMrch == "0") {
                        when {
                            StringUtils.isEmpty(merchReqBean.settAccIdCardNo) -> {
                                // This prompt comes from a string resource and returns at once,
                                // while the other branches share the checkStr toast below.
                                ToastUtils.toast(R.string.comm_get_sett_acc_id_card_no)
                                return false
                            }
                            StringUtils.isEmpty(merchReqBean.settAccIdCardStart) -> {
                                checkStr = "请获取结算人身份开始日期"
                            }
                            StringUtils.isEmpty(merchReqBean.settAccIdCardExpire) -> {
                                checkStr = "请获取结算人身份证截止日期"
                            }
                            else -> {
                                // The ID format is validated only after both its start and end
                                // dates are present.
                                if (!IdCardUtil.isValidatedAllIdcard(merchReqBean.settAccIdCardNo)) {
                                    checkStr = "结算人身份证不合规"
                                } else {
                                    return true
                                }
                            }
                        }
                    } else {
                        // For any value other than "0", the settlement ID number and dates are
                        // overwritten with the legal person's. A passing type "1" bean therefore
                        // always carries settlement ID data, copied from the legal person.
                        merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo
                        merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire
                        merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart
                        return true
                    }
                } else {
                    return true
                }
            }
        }
        ToastUtils.toast(checkStr)
        return false
    }
}
