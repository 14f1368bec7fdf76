package com.alberix.huilaidian.nagent.trans

/**
 * @Project: 验证卡BIN 响应参数
 */
class CheckCardBinRespParam {

    /**
     * 商户号
     */
    var shOrgNo: String? = null

    /**
     * 校验状态
     * 1:校验成功	2:校验失败	3:未知
     */
    var checkStatus: String? = null

    /**
     * 校验消息
     */
    var checkMsg: String? = null

    /**
     * 'restrict_cardbin':是，校验异常导致当前校验为不限制卡BIN
     */
    var restrictCardBin: Boolean = false

    /**
     * 银行代码	String	是
     */
    var bankCode: String? = null

    /**
     * 开户行支行行号	String	是
     */
    var bankBranchCode: String? = null

    /**
     * 银行名称	String	是
     */
    var bankName: String? = null

    /**
     * 开户行城市	String	是
     */
    var bankAddress: String? = null

    /**
     * 开户支行名称	String	是
     */
    var bankBranchName: String? = null

    /**
     * 验证是否失败
     */
    val isCheckFail: Boolean
        get() {
            // String.equals on a nullable receiver returns false for null, so a missing status is
            // neither fail, success nor unknown.
            return checkStatus.equals("2")
        }

    /**
     * 验证是否成功
     */
    val isCheckSuccess: Boolean
        get() {
            // Only the exact string "1" counts as success; a status sent as "01" or " 1" does not.
            return checkStatus.equals("1")
        }

    /**
     * 验证结果是否未知
     */
    val isCheckUnKnow: Boolean
        get() {
            // A null status makes all three checks false, so callers need their own branch for it.
            return checkStatus.equals("3")
        }
}
