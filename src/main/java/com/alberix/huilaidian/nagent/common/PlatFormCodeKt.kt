/*
 * Top-level predicates, exposed to Java as PlatFormCodeKt, that decide from a platform code which
 * onboarding steps or images apply. Each first replaces a null code with the EMS code "05" and
 * then compares it against PlatFormCode entries, so passing null always behaves exactly like
 * passing "05".
 */
@file:JvmName("PlatFormCodeKt")

package com.alberix.huilaidian.nagent.common

/**
 * 是否需要选择设备
 * 默认值为空
 */
fun isNeedSelectDevice(platFormCode: String? = null): Boolean {
    // A null code is treated as EMS, so this returns true when no platform is given.
    val code = platFormCode ?: PlatFormCode.EMS.code
    return code == PlatFormCode.EMS.code ||
        code == PlatFormCode.XING_YE.code ||
        code == PlatFormCode.HUA_TONG.code
}

/**
 * 是否为标准版平台 (含惠来店直营版)
 */
fun isStandardPlatFormCode(platFormCode: String? = null): Boolean {
    val code = platFormCode ?: PlatFormCode.EMS.code
    // Only 02 and 08 count as standard, so null, being read as 05, returns false.
    return code == PlatFormCode.STANDARD.code ||
        code == PlatFormCode.HUI_LAI_DIAN.code
}

/**
 * 小微报件 上传手持机图片
 * 不传情况下默认为 EMS
 */
fun isSmallIncomeNeedCryHandImg(platFormCode: String?): Boolean {
    val code = platFormCode ?: PlatFormCode.EMS.code
    // True for every code except 05 and 10: null gives false and an unlisted code such as 99 gives
    // true.
    return !(code == PlatFormCode.EMS.code || code == PlatFormCode.XING_YE.code)
}

/**
 * 小微报件 上传门头或LOGO图片
 */
fun isSmallIncomeNeedStoreLogoImg(platFormCode: String?): Boolean {
    val code = platFormCode ?: PlatFormCode.EMS.code
    // The final clause already covers every code but 02 and 08, so the result is true exactly when
    // the code is neither 02 nor 08; for example, 11 gives true, 08 gives false and null gives
    // true.
    return code == PlatFormCode.EMS.code ||
        code == PlatFormCode.XING_YE.code ||
        code == PlatFormCode.HUA_TONG.code ||
        !(code == PlatFormCode.STANDARD.code || code == PlatFormCode.HUI_LAI_DIAN.code)
}

/**
 * 小微报件 上传门头店铺图片
 */
fun isSmallIncomeNeedStoreWithCryImg(platFormCode: String?): Boolean {
    val code = platFormCode ?: PlatFormCode.EMS.code
    // The second clause alone decides the result, true only for 02 or 08, since those codes can
    // never match the negated group.
    return !(
        code == PlatFormCode.EMS.code ||
            code == PlatFormCode.XING_YE.code ||
            code == PlatFormCode.HUA_TONG.code
        ) &&
        (code == PlatFormCode.STANDARD.code || code == PlatFormCode.HUI_LAI_DIAN.code)
}
/**
 * 是否为邮支付平台, 空值按 EMS 处理
 */
fun isEMSPlatFormCode(platFormCode: String?): Boolean {
    val code = platFormCode ?: PlatFormCode.EMS.code
    return (code == PlatFormCode.EMS.code)
}
