/*
 * Holds a merchant registration request as mutable nullable properties: business licence, legal
 * person, settlement account, fee, store and channel fields, plus an ID and a URL for each
 * uploaded photo. The picture ID properties carry a @Remark key, and the URL counterparts are the
 * ones deleteUrlValues blanks by reflection. Derived read-only properties such as posNum,
 * isSettToCry and isNextToInputFee recompute from the stored strings on every read and keep no
 * state of their own; for example, isNextToInputFee is true only when mrchStatus is null, "1" or
 * "5". Several flags are also published under extra JVM names so that Java callers get accessors
 * that do not clash.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.Remark
import com.alberix.huilaidian.nagent.util.StringUtils

import java.io.Serializable

/**
 * Inherits from ReqBean and implements Serializable, so any new stored property should keep a
 * serializable type; every stored one here is a String or a Boolean, and the computed ones have no
 * backing field.
 */
class MrchRegReqBean : ReqBean(), Serializable {

    /**
     * These getter and setter bodies only read and write the backing field, so the property acts
     * like a plain var; the backing field keeps the property name, which is what deleteUrlValues
     * matches on.
     */
    var mrchProtocolPicUrl: String? = null
        get() {

            return field
        }
        set(mrchProtocolPicUrl) {
            field = mrchProtocolPicUrl
        }

    var mrchProtocolTwoPicUrl: String? = null
        get() {

            return field
        }
        set(mrchProtocolTwoPicUrl) {
            field = mrchProtocolTwoPicUrl
        }

    var orgCerPicUrl: String? = null
        get() {

            return field
        }
        set(orgCerPicUrl) {
            field = orgCerPicUrl
        }

    var taxRegPicUrl: String? = null

        get() {

            return field
        }
        set(taxRegPicUrl) {
            field = taxRegPicUrl
        }

    var cashierPicUrl: String? = null
        get() {

            return field
        }
        set(cashierPicUrl) {
            field = cashierPicUrl
        }

    @Remark(key = 14)
    var cashierPicId: String? = null
        get() = field
        set(value) {
            field = value
        }

    @Remark(key = 15)
    var mrchProtocolPicId: String? = null
        get() {
            return field
        }
        set(mrchProtocolPicId) {
            field = mrchProtocolPicId
        }
    @Remark(key = 16)
    var mrchProtocolTwoPicId: String? = null
        get() {

            return field
        }
        set(mrchProtocolTwoPicId) {
            field = mrchProtocolTwoPicId
        }
    /**
     * Raw text that posNum parses, so it should be empty or hold only decimal digits.
     */
    var posEquipNum: String? = null

    var mrchNo: String? = null
        get() {

            return field
        }
        set(mrchNo) {
            field = mrchNo
        }

    var chnMrchNo: String? = null
        get() {
            return field
        }
        set(chnMrchNo) {
            field = chnMrchNo
        }

    var chnMrchNo2: String? = null
        get() {
            return field
        }
        set(chnMrchNo2) {
            field = chnMrchNo2
        }

    /**
     * The same backing state is reached through update and setUpdate, so a write through any of
     * the three changes what the others return.
     */
    var isUpdate = false

    /** isUpdate 的另一写法 */
    var update: Boolean
        /**
         * Renamed on the JVM because the isUpdate property already produces isUpdate() and
         * setUpdate(boolean), and the default getUpdate/setUpdate pair would collide with them.
         */
        @JvmName("getUpdateFlag") get() = isUpdate
        @JvmName("setUpdateFlag") set(value) {
            isUpdate = value
        }

    /**
     * Kotlin code calls this as setUpdate(x), but on the JVM it becomes setUpdateValue because
     * setUpdate(boolean) is already taken by the isUpdate setter.
     */
    @JvmName("setUpdateValue")
    fun setUpdate(update: Boolean) {
        isUpdate = update
    }

    /**
     * 营业执照照片ID
     */
    @Remark(key = 1)
    var busLicPicId: String? = null
    var bankBranchCode: String? = null

    // 图片URL
    var busLicPicUrl: String? = null

    /** 开户银行账户照片ID  */
    @Remark(key = 10)
    var openBankAccPicId: String? = null
        get() {
            return field
        }
        set(openBankAccPicId) {
            field = openBankAccPicId
        }
    /** 其他机构证件号码图片ID  */
    @Remark(key = 11)
    var orgCerPicId: String? = null
        get() {
            return field
        }
        set(orgCerPicId) {
            field = orgCerPicId
        }
    /** 税务登记证号码图片ID  */
    @Remark(key = 12)
    var taxRegPicId: String? = null
        get() {
            return field
        }
        set(taxRegPicId) {
            field = taxRegPicId
        }
    /** 商户门店内前台照片 ID  */
    @Remark(key = 2)
    var storeFronPicId: String? = null
        get() {
            return field
        }
    /** 商户门店内店内照片 ID  */
    @Remark(key = 3)
    var storeInhousePicId: String? = null
        get() {
            return field
        }
    /** 商户 法人身份证正面照片 ID   */
    @Remark(key = 4)
    var crpIdCardFrontPicId: String? = null
        get() {
            return field
        }
    /** 商户 法人身份证反面照片 ID   */
    @Remark(key = 5)
    var crpIdCardBackPicId: String? = null
        get() {
            return field
        }
    /** 结算账户授权人身份证正面照片 ID   */
    @Remark(key = 6)
    var settAccIdCardFrontPicId: String? = null
        get() {
            return field
        }
    /** 结算账户授权人身份证反面照片 ID   */
    @Remark(key = 7)
    var settAccIdCardBackPicId: String? = null
        get() {
            return field
        }
    /** 结算银行卡正面照片 ID   */
    @Remark(key = 8)
    var settBankAccPicId: String? = null
        get() {
            return field
        }

    /** 结算账户授权书照片 ID   */
    @Remark(key = 9)
    var settAuthBookPicId: String? = null
        get() {
            return field
        }
        set(settAuthBookPicId) {
            field = settAuthBookPicId
        }

    @Remark(key = 13)
    var storeFrontWithCrpPicId: String? = null
        get() {
            return field
        }
        set(storeFrontWithCrpPicId) {
            field = storeFrontWithCrpPicId
        }
    /** 其他证明材料照片 ID  */
    @Remark(key = 17)
    var additionalPicId: String? = null
        get() {
            return field
        }

    /** 其他证明材料2照片 ID  */
    @Remark(key = 18)
    var additionalTwoPicId: String? = null
        get() {
            return field
        }
    /** 持证件人，即商户负责人，手持身份证照片 ID  */
    @Remark(key = 19)
    var crpIdCardWithCrpPicId: String? = null
        get() {
            return field
        }

        set(value) {
            field = value
        }
    /**
     * Keys 20 and 21 are the last of the sequence; IDs never end in Url, so deleteUrlValues leaves
     * them set.
     */
    @Remark(key = 20)
    var settAccWithIdCardPicId: String? = null
        get() {
            return field
        }

    @Remark(key = 21)
    var mrchInfoPicId: String? = null
        get() {
            return field
        }

    /** 开户银行账号照片路径  **/
    var openBankAccPicUrl: String? = null
        get() {
            return field
        }
        set(openBankAccPicUrl) {
            field = openBankAccPicUrl
        }

    /** 商户门店内前台照片路径  **/
    var storeFrontPicUrl: String? = null
        get() {
            return field
        }
        set(storeFrontPicUrl) {
            field = storeFrontPicUrl
        }
    /** 商户门店内店内照片路径  */
    var storeInhousePicUrl: String? = null
        get() {
            return field
        }
        set(storeInhousePicUrl) {
            field = storeInhousePicUrl
        }


    /** 商户 法人身份证正面照片路径   */
    var crpIdCardFrontPicUrl: String? = null
        get() {
            return field
        }
        set(crpIdCardFrontPicUrl) {
            field = crpIdCardFrontPicUrl
        }
    /** 商户 法人身份证反面照片路径   **/
    var crpIdCardBackPicUrl: String? = null
        get() {
            return field
        }
        set(crpIdCardBackPicUrl) {
            field = crpIdCardBackPicUrl
        }
    /** 结算账户授权人身份证正面照片路径   **/
    var settAccIdCardFrontPicUrl: String? = null
        get() {
            return field
        }
        set(settAccIdCardFrontPicUrl) {
            field = settAccIdCardFrontPicUrl
        }
    /** 结算账户授权人身份证反面照片路径   */
    var settAccIdCardBackPicUrl: String? = null
        get() {
            return field
        }
        set(settAccIdCardBackPicUrl) {
            field = settAccIdCardBackPicUrl
        }
    /** 结算银行卡正面照片路径   **/
    var settBankAccPicUrl: String? = null
        get() {
            return field
        }
        set(settBankAccPicUrl) {
            field = settBankAccPicUrl
        }
    /** 结算账户授权书照片路径  */
    var settAuthBookPicUrl: String? = null
        get() {
            return field
        }
        set(settAuthBookPicUrl) {
            field = settAuthBookPicUrl
        }

    var storeFrontWithCrpPicUrl: String? = null
        get() {
            return field
        }
        set(storeFrontWithCrpPicUrl) {
            field = storeFrontWithCrpPicUrl
        }

    var additionalPicUrl: String? = null
        get() {
            return field
        }

        set(additionalPicUrl) {
            field = additionalPicUrl
        }
    var additionalTwoPicUrl: String? = null
        get() {
            return field
        }

        set(additionalTwoPicUrl) {
            field = additionalTwoPicUrl
        }
    var crpIdCardWithCrpPicUrl: String? = null
        get() {
            return field
        }
        set(crpIdCardWithCrpPicUrl) {
            field = crpIdCardWithCrpPicUrl
        }

    var mrchInfoPicUrl: String? = null
        get() {
            return field
        }
        set(mrchInfoPicUrl) {
            field = mrchInfoPicUrl
        }
    var settAccWithIdCardPicUrl: String? = null
        get() {
            return field
        }
        set(settAccWithIdCardPicUrl) {
            field = settAccWithIdCardPicUrl
        }

    var esignStatus: String? = null
        get() {
            return field
        }
        set(esignStatus) {
            field = esignStatus
        }

    /** 电子授权书url  */
    var esignUrl: String? = null
        get() {
            // Because this property's name ends in Url, deleteUrlValues blanks it together with
            // the picture URLs.
            return field
        }
        set(esignUrl) {
            field = esignUrl
        }

    var useESign: String? = null
        get() {
            return field
        }
        set(useESign) {
            field = useESign
        }

    var platformCode: String? = null // 平台编码
    var productType: String? = null // 产品类型
    var orgName: String? = null // 机构名称
    var orgNo: String? = null // 机构编号
    var orgUserNo: String? = null // 机构用户编号
    var mrchType: String? = null // 商户类型
    var mrchName: String? = null // 	商户中文名称
    var storeName: String? = null // 门店名称
    var mrchStatus: String? = null //商户状态
    var storeAreaCode: String? = null //  商户所在区域 CODE
    var storeAddress: String? = null //  地址

    /**
     * Its default JVM accessors would be isSettSameMrch and setSettSameMrch, which collide with
     * the explicit functions further down, so both are renamed settSameMrch; the getter takes no
     * argument and the setter takes one, so the shared name is legal.
     */
    @get:JvmName("settSameMrch")
    @set:JvmName("settSameMrch")
    var isSettSameMrch: String? = null //结算账户与法人信息是否一致(0:不一致；1:一致)

    /** isSettSameMrch 的另一写法 */
    var settSameMrch: String?
        @JvmName("settSameMrchAlias") get() = isSettSameMrch
        /**
         * Reads and writes the same field as isSettSameMrch under a third JVM name,
         * settSameMrchAlias.
         */
        @JvmName("settSameMrchAlias") set(value) {
            isSettSameMrch = value
        }
    /**
     * isSettToCry and isSettToPublic compare this value exactly with "1" and "0"; any other value,
     * including null, makes both of them false.
     */
    var settBankAccType: String? = null // 	结算账户类型 (0:对公；1:对私)
    var mrchIdName: String? = null //商户法人姓名
    var mrchIdCardNo: String? = null //法人身份证号码
    var mrchIdCardStart: String? = null // 法人身份证有效期开始日期
    var mrchIdCardExpire: String? = null // 法人身份证有效期结束日期
    var customerManager: String? = null // 业务员
    var feeUnionScanFavour: String? = null // 银联扫码优惠费率
    var feeUnionScanNormal: String? = null //银联扫码标准费率
    var feeAliScan: String? = null  //支付宝扫码费率
    var feeWxScan: String? = null  //微信扫码费率

    /** 结算信息  */
    var settAccBankName: String? = null  // 结算账户银行名称
    var settBankAccNo: String? = null  // 结算账户银行账号
    var settAccIdCardNo: String? = null  // 结算账户授权人身份证号码
    var settAccIdCardStart: String? = null  // 结算账户授权人身份证有效期开始日期
    var settAccIdCardExpire: String? = null  // 结算账户授权人身份证有效期结束日期

    // POS 数量，为空时为 0
    val posNum: Int
        get() {
            // When StringUtils.isEmpty reports posEquipNum as empty the result is 0; otherwise the
            // value goes to Integer.parseInt, so "3" gives 3, while " 3" or "3a" throws
            // NumberFormatException.
            return if (StringUtils.isEmpty(posEquipNum)) 0 else Integer.parseInt(posEquipNum!!)
        }

    /**
     * 是否扫描营业执照
     */
    val isCheckLicNo: Boolean
        get() = mrchType == MrchType.TYPE_PERSON || mrchType == MrchType.TYPE_COMPANY

    //政府、其他
    val isCheckOrgCerNo: Boolean
        get() = mrchType == MrchType.TYPE_OTHER || mrchType == MrchType.TYPE_GOVERMENT


    /**
     * 是否进入费率设置界面
     */
    val isNextToInputFee: Boolean
        get() = mrchStatus == "1" || mrchStatus == null || mrchStatus == "5"


    /**
     * Java callers see this as isSettSameMrch(); it returns the same field as the property, so
     * callers can use either form.
     */
    fun isSettSameMrch(): String? {
        return isSettSameMrch
    }

    /**
     * Counterpart of the function above, and Java callers reach it as setSettSameMrch(String); it
     * writes the same field as the settSameMrch and isSettSameMrch setters.
     */
    fun setSettSameMrch(settSameMrch: String?) {
        isSettSameMrch = settSameMrch
    }

    var busLicNo: String? = null//营业执照号码
    var busLicName: String? = null//营业执照名称
    var busLicSat: String? = null//	营业执照开始日期
    var busLicExp: String? = null//	营业执照结束日期
    var storeIndustryCode: String? = null//	商户经营类目 CODE
    var storeIdName: String? = null
    var storeIdCardNo: String? = null
    var mrchPhoneNo: String? = null//手机号码
    var storePhoneNo: String? = null//商户固定电话

    var orgCerNo: String? = null//	其他机构证件号码
    var taxRegNo: String? = null//	税务登记证号码

    // 进件
    var incomType: String? = null
    var incomLogNo: String? = null
    var outMrchNo: String? = null


    /**
     * 功能描述:是否支持更新商户进件中行业类型的数据
     * 通道商户号为空时才支持
     */
    fun supportUpdateMCCMsg(): Boolean {
        // Only chnMrchNo is checked: null or "" gives true, and anything else, including a string
        // of spaces, gives false; chnMrchNo2 has no effect on the result.
        return chnMrchNo.isNullOrEmpty()
    }

    /**
     *
     * 小微商户
     */
    val isSmallType: Boolean
        get() = mrchType == MrchType.TYPE_SMALL

    // 结算账户与法人一致且为对私
    val isSettToCry: Boolean
        get() = isSettSameMrch == "1" && settBankAccType == "1"

    // 0-对公 1-对私
    val isSettToPublic: Boolean
        get() = settBankAccType  == "0"

    /**
     * The property getter already holds the JVM name isSettToCry, so this function is emitted as
     * settToCry; it only returns the property, so isSettSameMrch "1" with settBankAccType "0"
     * gives false.
     */
    @JvmName("settToCry")
    fun isSettToCry() = isSettToCry

    /**
     * Same arrangement as settToCry: it forwards to the property, which is true only for
     * settBankAccType "0".
     */
    @JvmName("settToPublic")
    fun isSettToPublic() = isSettToPublic

    /**
     * 清空图片URL
     * 要确保所有图片URL是以Url为结尾，并且设计成String类型
     */
    fun deleteUrlValues() {
        // declaredFields lists only the fields of the runtime class, so fields inherited from
        // ReqBean are never touched, and on a subclass instance only that subclass's own fields
        // would be scanned.
        val fields = this.javaClass.declaredFields
        for (field in fields) {
            //获取属性名称
            val name = field.name
            // Matches on the backing-field name, which here equals the Kotlin property name; this
            // catches every *PicUrl field and esignUrl, while the *PicId fields and all other data
            // stay intact.
            if (name.endsWith("Url")) {
                // Required because Kotlin backing fields are private, so reflection cannot write
                // them without this.
                field.isAccessible = true
                // Writes an empty string rather than null, so these properties read "" afterwards;
                // the write goes straight to the field and does not run the custom setters.
                field.set(this, "")
            }
        }

    }

}
