/*
 * Turns a merchant record into the list of photos to display. PIC_TITLES pairs each photo URL
 * getter of MrchInfo with its caption, and toShowImages walks that list in order, keeping only
 * URLs that are set and non-empty. The order of the list is the order of display.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow

import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo

/**
 * 从商户信息中取出已上传的各类图片
 */
object ShowUtils {

    /**
     * Property references act as (MrchInfo) -> String? functions, so adding a photo only needs one
     * new pair here.
     */
    private val PIC_TITLES: List<Pair<(MrchInfo) -> String?, String>> = listOf(
        MrchInfo::crpIdCardFrontPicUrl to "法人身份证正面照",
        MrchInfo::crpIdCardBackPicUrl to "法人身份证反面照",
        MrchInfo::crpIdCardWithCrpPicUrl to "法人手持身份证照",
        MrchInfo::busLicPicUrl to "营业执照照",
        MrchInfo::orgCerPicUrl to "机构证明照",
        MrchInfo::taxRegPicUrl to "税务登记证照",
        MrchInfo::storeFrontPicUrl to "门头照",
        MrchInfo::storeFrontWithCrpPicUrl to "门头照和法人合影照",
        MrchInfo::storeInhousePicUrl to "经营场所照",
        MrchInfo::cashierPicUrl to "收银台照",
        MrchInfo::settBankAccPicUrl to "结算银行卡照",
        MrchInfo::openBankAccPicUrl to "开户许可证照",
        MrchInfo::settAccIdCardFrontPicUrl to "结算人身份证正面照",
        MrchInfo::settAccIdCardBackPicUrl to "结算人身份证反面照",
        MrchInfo::settAccWithIdCardPicUrl to "结算人手持身份证照",
        MrchInfo::settAuthBookPicUrl to "结算授权书照",
        MrchInfo::mrchInfoPicUrl to "商户信息表照",
        MrchInfo::mrchProtocolPicUrl to "商户协议照",
        MrchInfo::mrchProtocolTwoPicUrl to "商户协议照2",
        MrchInfo::additionalPicUrl to "补充材料照",
        MrchInfo::additionalTwoPicUrl to "补充材料照2"
    )

    /** 有地址的图片按固定顺序列出；mrchInfo 为空时返回空列表 */
    fun toShowImages(mrchInfo: MrchInfo?): List<ShowImageBean> {
        mrchInfo ?: return emptyList()
        // Example: if only busLicPicUrl and cashierPicUrl are filled, the result is 营业执照照 followed
        // by 收银台照. An empty string is skipped just like null.
        return PIC_TITLES.mapNotNull { (url, title) ->
            url(mrchInfo)?.takeIf { it.isNotEmpty() }?.let { ShowImageBean(title, it) }
        }
    }
}
