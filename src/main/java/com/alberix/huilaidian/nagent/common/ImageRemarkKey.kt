/*
 * Holds twenty-five distinct integer keys, numbered 1 to 25, that label kinds of images. Code
 * elsewhere passes or compares these numbers, so a new key needs an unused number.
 */
package com.alberix.huilaidian.nagent.common

/**
 * These are plain `val`s rather than `const val`s. Java callers therefore reach them through
 * `ImageRemarkKey.Companion` getters, and they cannot be used where a compile-time constant is
 * required.
 */
class ImageRemarkKey {

    companion object {
        val REMARK_IMG_LICENSE = 1
        val REMARK_IMG_STORE_LOGO = 2
        val REMARK_IMG_STORE_IN_HOUSE = 3
        val REMARK_IMG_CRY_ID_CARD_FRONT = 4
        val REMARK_IMG_CRY_ID_CARD_BACK  = 5
        val REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT = 6
        val REMARK_IMG_SETTLE_ACC_ID_CARD_BACK = 7
        val REMARK_IMG_SETTLE_ACC_BANK_CARD = 8
        val REMARK_IMG_SETTLE_AUTH_BOOK = 9
        val REMARK_IMG_LICENSE_OPEN_ACCOUNT = 10
        val REMARK_IMG_ORI_CODE = 11
        val REMARK_IMG_REGIST_CODE = 12
        val REMARK_IMG_STORE_WITH_CRY = 13
        val REMARK_IMG_CASHIER = 14
        val REMARK_IMG_MRCH_PROTOCOL1 = 15
        val REMARK_IMG_MRCH_PROTOCOL2 = 16
        val REMARK_IMG_SUPPLEMET1 = 17
        val REMARK_IMG_SUPPLEMET2 = 18
        val REMARK_IMG_CRY_ID_CARD_HAND = 19
        val REMARK_IMG_SETTLE_ID_CARD_HAND = 20

        val REMARK_IMG_MRCH_INFO = 21 //商户资质文件
        val REMARK_IMG_SETTLE_ACC_BANK_CARD_1 = 22 //对公银行账户证明
        val REMARK_IMG_PROOF_OF_REGISTRATION = 23 //登记证明（其他情况）
        val REMARK_IMG_THAT_LETTER = 24 //证书/批文/证明（其他情况）

        val REMARK_IMG_MERCHANT_TRANS_INFO = 25//商户交易信息
    }
}
