package com.alberix.huilaidian.nagent.common

/**
 * 常量
 * The backend address is a setting: the system property nagent.baseUrl (no trailing slash).
 */
class Constants {
    companion object {
        val BASEURL: String = System.getProperty("nagent.baseUrl") ?: "http://localhost:8080"
        val BASE_PHOTO_URL = "$BASEURL/"
        val BASE_MRCH_PHOTO = "$BASEURL/nagent-fds/app/pic/"
        val BASE_WX_AUTH_PIC = "$BASEURL/nagent-fds/wxauth/"
        val UPLOAD_PHOTO = "$BASEURL/nagent-fds/app/upload"
        val URL_CUSTOMER_SERVICE = "$BASEURL/h5/customerService.html"
        val URL_SERVICE = "$BASEURL/h5/serviceProtocol.html"
        val URL_SECERT = "$BASEURL/h5/privacyProtocol.html"
        val URL_HELP = "$BASEURL/h5/help.html"
        /** 银行卡三要素与企业信息核验服务的地址与加密公钥 */
        val URL_CERTIFICATION = "$BASEURL/tj_certification/"
        val CERT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDK/gTb9hyz8AygUZlkzVGdK9v2ZlP39PPkPFQSD8ZZDEFWK0ShCSohczSi6/44KSvJaVJkLILi7ZIsw0Cm53hMaG93cagtcWmjkSXdqZELgnC/aOoIy72Fpoaos8EPr3GDgXKjjJqahrS1PnmdZMmGHOgk3rlcOUDQ1w5Q1OVYwwIDAQAB"

        val PLATFORM_CODE = "05"
        val MD5_KEY = "6A1F3C9B5D7E2084A1C3E5F7092B4D6F"
        val KEY_B = "3B7D1F5A9C2E4608B1D3F5A7C9E0246813579BDF2468ACE0"
        val IMG_MAX_SIZE = 500 * 1024

        val KEY_BACK = "KEY_BACK"
        val KEY_IS_LOGIN = "KEY_IS_LOGIN"
        val KEY_PHONE_NO = "KEY_PHONE_NO"
        val KEY_USER = "KEY_USER"
        /** 是否开放全部银行（参数下载时设定） */
        var KEY_IS_OPEN_ALL_BANK = false
        val KEY_IS_OPEN_ALL_AREA = "KEY_IS_OPEN_ALL_AREA"
        val KEY_IS_UPDATE_MERCH_LIST = "KEY_IS_UPDATE_MERCH_LIST"
        val KEY_IS_UPDATE_TRADE_SUMMARY = "KEY_IS_UPDATE_TRADE_SUMMARY"
        val KEY_IS_SUPPORT_BANK_CARD_FEE = "KEY_IS_SUPPORT_BANK_CARD_FEE"
        val KEY_IS_OPEN_BANK_CARD_FEE = "KEY_IS_OPEN_BANK_CARD_FEE"
        val KEY_BANK_CARD_FEE = "KEY_BANK_CARD_FEE"
        val KEY_IS_CHECK_USER_NO = "KEY_IS_CHECK_USER_NO"
        val KEY_IS_MUST_CHECK_USER_NO = "KEY_IS_MUST_CHECK_USER_NO"
        val KEY_AREA_CODE_LIST = "KEY_AREA_CODE_LIST"
        val KEY_IS_OPEN_EYE = "KEY_IS_OPEN_EYE"
        val KEY_REGULAR_PHONE = "KEY_REGULAR_PHONE"
        val KEY_REGULAR_LICENSE = "KEY_REGULAR_LICENSE"
        val KEY_REGULAR_ID = "KEY_REGULAR_ID"
        val KEY_REGULAR_BANK_CARD_NO = "KEY_REGULAR_BANK_CARD_NO"
        val KEY_IS_USE_ESIGN = "KEY_IS_USE_ESIGN"
        /** 商户详情是否显示微信支付授权模块 */
        val KEY_IS_OPEN_WECHAT_AUTH = true
    }

    /** 选择列表的类型 */
    class SelectType {
        companion object {
            val TYPE_BANK = "1"
            val TYPE_SUBBRANCH = "2"
            val TYPE_ORG = "3"
            val TYPE_CUSTOMER_MANAGER = "4"
            val TYPE_OPERATOR = "5"
        }
    }

    /** 调拨状态 */
    enum class AllotStatus(val code: String, val statusName: String) {
        DEALING("0", "待处理"), RECEIVE("1", "已接收"), REJECT("2", "已拒绝");

        companion object {
            fun getNameByCode(code: String): String = values().firstOrNull { it.code == code }?.statusName ?: ""
        }
    }

    /** 设备绑定状态 */
    enum class EquipBindStatus(val code: String, val value: String) {
        UNBIND("0", "未绑定"), BIND("1", "已绑定");

        companion object {
            fun getValueByCode(code: String): String = values().firstOrNull { it.code == code }?.value ?: ""
        }
    }

    /** ERP 开通状态 */
    enum class ErpOpenStatus(val code: String, val statusName: String) {
        CLOSED("0", "未开通"), OPEN("1", "已开通");

        companion object {
            fun getNameByCode(code: String): String = values().firstOrNull { it.code == code }?.statusName ?: ""
        }
    }

    /** ERP 秘钥状态 */
    enum class ErpKeyStatus(val code: String, val statusName: String) {
        NOT_SYNC("0", "未同步"), SYNC("1", "已同步");

        companion object {
            fun getNameByCode(code: String): String = values().firstOrNull { it.code == code }?.statusName ?: ""
        }
    }
}
