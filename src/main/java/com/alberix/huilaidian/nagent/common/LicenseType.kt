/*
 * Pairs each certificate-type code string with its Chinese display name. Two linear lookups
 * convert between the code and the name, and each returns null when nothing matches.
 */
package com.alberix.huilaidian.nagent.common

/**
 *证件类型
 */
enum class LicenseType(var code: String, var value: String) {

    TYPE_2388("CERTIFICATE_TYPE_2388", "事业单位法人证书"),
    TYPE_2389("CERTIFICATE_TYPE_2389", "统一社会信用代码证书"),
    TYPE_2390("CERTIFICATE_TYPE_2390", "有偿服务许可证（军队医院适用)"),
    TYPE_2391("CERTIFICATE_TYPE_2391", "医疗机构执业许可证（军队医院适用)"),
    TYPE_2392("CERTIFICATE_TYPE_2392", "企业营业执照（挂靠企业的党组织适用)"),
    TYPE_2393("CERTIFICATE_TYPE_2393", "组织机构代码证（政府机关适用)"),
    /**
     * This entry is declared before 2394, so `values()` and ordinals follow this order rather than
     * the numeric one.
     */
    TYPE_2400("CERTIFICATE_TYPE_2400", "其他证书/批文/证明"),
    TYPE_2394("CERTIFICATE_TYPE_2394", "社会团体法人登记证书"),
    TYPE_2395("CERTIFICATE_TYPE_2395", "民办非企业单位登记证书"),
    TYPE_2396("CERTIFICATE_TYPE_2396", "基金会法人登记证书"),
    TYPE_2397("CERTIFICATE_TYPE_2397", "慈善组织公开募捐资格证书"),
    TYPE_2398("CERTIFICATE_TYPE_2398", "农民专业合作社法人营业执照"),
    TYPE_2399("CERTIFICATE_TYPE_2399", "宗教活动场所登记证");


     companion object {
         /**
          * Scans entries in declaration order and returns the code of the first exact name match.
          * For example, "其他证书/批文/证明" gives "CERTIFICATE_TYPE_2400". A null or unknown name gives
          * null.
          */
         fun getCodeByValue(value: String?): String? {
             values().forEach {
                 if (value == it.value) {
                     return it.code
                 }
             }
             return null
         }

        fun getNameByCode(code: String?): String? {
            values().forEach {
                if (code == it.code) {
                    return it.value
                }
            }
            return null
        }

    }


}
