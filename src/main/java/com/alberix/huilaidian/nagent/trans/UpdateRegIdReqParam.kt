package com.alberix.huilaidian.nagent.trans

/**
 *    desc   : 更新推送regId请求参数
 */
class UpdateRegIdReqParam {

    /**
     * Nullable; an unset regId is sent as null.
     */
    var regId //推送ID
            : String? = null
}
