/*
 * Declares query, binding and unbinding calls for commission devices. Several methods take an init
 * lambda that fills in a request param object instead of receiving it ready-made. Those methods
 * report the reply through a second callback.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.DeviceBindRespBody
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailRespBody
import com.alberix.huilaidian.nagent.trans.MrchEquipsRespBody
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceReqParam
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceReqParam
import com.alberix.huilaidian.nagent.trans.PayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipDetailReqParam
import com.alberix.huilaidian.nagent.trans.UnBindDeviceReqParam
import com.alberix.huilaidian.nagent.trans.UnBindDeviceResp

/**
 * @description : 返佣设备接口
 */
interface DevInterface {

    /**
     * The caller sets fields on the supplied QueryMrchEquipDetailReqParam inside init. The same
     * pattern holds for the pay-device, relate and unbind calls.
     */
    fun queryMrchEquipDetail(init:(q:QueryMrchEquipDetailReqParam)->Unit, querySuccess:(t: MrchEquipDetailRespBody)->Unit)

    fun queryMrchEquips(outMrchNo: String?, querySuccess: (t: MrchEquipsRespBody) -> Unit)

    fun queryPayDeviceWithoutBindOutDevice(init: (q: PayDeviceReqParam) -> Unit, querySuccess: (t: PayDeviceRespBody) -> Unit)

    fun outDeviceRelateToPayDevice(init: (q: OutDeviceRelateToPayDeviceReqParam) -> Unit, querySuccess: (t: OutDeviceRelateToPayDeviceRespBody) -> Unit)

    /**
     * mAttach defaults to null, so callers may omit it; outMercId and qrcode are nullable.
     */
    fun deviceActivate(outMercId: String?, qrcode: String?,mAttach:String?=null, querySuccess: (t: DeviceBindRespBody) -> Unit)

    fun unbind(init: (q: UnBindDeviceReqParam) -> Unit, unbindNext: (it: UnBindDeviceResp) -> Unit)
}
