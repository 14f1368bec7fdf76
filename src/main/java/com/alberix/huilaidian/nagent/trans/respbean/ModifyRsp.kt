package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean

/**
 *
 *@ClassName ModifyRsp
 *@Description  修改商户费率或 商户认证信息  后台返回了商户当前状态
 */
class ModifyRsp : ReqBean() {

    /**
     * All fields stay null unless the backend response supplies them.
     */
    var mrchNo: String? = null //商户号
    var mrchStatus: String? = null //商户状态
    var incomLogNo: String? = null //进件编号
}
