package com.alberix.huilaidian.nagent.trans

/**
 *    desc   :  终端返回的报文结构
 */
class UnBindDeviceRespParam {

    /**
     * Only the merchant number is mapped from the reply; other fields are not bound.
     */
    var mercId: String? = null///商户编号
}
