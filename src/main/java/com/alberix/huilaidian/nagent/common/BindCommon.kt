/*
 * Shared string keys and integer request/result codes used to pass device serial numbers between
 * the binding and scanning screens.
 */
package com.alberix.huilaidian.nagent.common

object BindCommon {
    const val KEY_BIND_DEV_TYPE_NAME="KEY_BIND_DEV_TYPE_NAME"
    //从绑定设备页面传递绑定终端sn到扫码页面
    const val KEY_BIND_DEV_SN="KEY_BIND_DEV_SN"

    //扫码页面响应，扫码sn
    const val KEY_DEV_SN="KEY_DEV_SN"

    const val KEY_ADD_DEV_REQ_CODE = 18

    const val KEY_BIND_RESULT_REQ_CODE = 19
    const val KEY_BIND_RESULT_RESP_CODE =20
}
