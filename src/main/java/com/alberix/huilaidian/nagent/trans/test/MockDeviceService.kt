/*
 * Fakes the device-binding service for tests by building fixed, always-successful responses and
 * handing them to Retrofit's mock BehaviorDelegate. Each method creates a new response object on
 * every call, fills it with hard-coded values, and ignores the contents of its request parameter.
 * The delegate then replays the same interface method, so the caller gets an Observable shaped the
 * way a real network call would return it. The five DevBean fields are shared state: the same
 * instances appear in several responses and across calls.
 */
package com.alberix.huilaidian.nagent.trans.test

import com.alberix.huilaidian.nagent.trans.DeviceBindReq
import com.alberix.huilaidian.nagent.trans.DeviceBindResp
import com.alberix.huilaidian.nagent.trans.DeviceBindRespBody
import com.alberix.huilaidian.nagent.trans.EquipMode
import com.alberix.huilaidian.nagent.trans.IDeviceService
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailResp
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailRespBody
import com.alberix.huilaidian.nagent.trans.MrchEquipsResp
import com.alberix.huilaidian.nagent.trans.MrchEquipsRespBody
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceReq
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceResp
import com.alberix.huilaidian.nagent.trans.OutDeviceRelateToPayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceResp
import com.alberix.huilaidian.nagent.trans.PayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceWithoutBindOutDevReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipDetailReq
import com.alberix.huilaidian.nagent.trans.QueryMrchEquipsReq
import com.alberix.huilaidian.nagent.trans.RelateDevice
import com.alberix.huilaidian.nagent.trans.UnBindDeviceReq
import com.alberix.huilaidian.nagent.trans.UnBindDeviceResp
import com.alberix.huilaidian.nagent.ui.bean.DevBean

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

/**
 * Implements IDeviceService directly, so it can be swapped in wherever the real service is
 * injected. The BehaviorDelegate must come from a MockRetrofit built around that interface.
 */
class MockDeviceService(private val delegate: BehaviorDelegate<IDeviceService>) : IDeviceService {

    /**
     * These beans are created once per service instance and reused by reference. A list returned
     * by queryMrchEquips and one returned by queryPayDeviceWithoutBindOutDevice can hold the same
     * objects, so changing a field on one changes it everywhere it appears.
     */
    val dev = DevBean().apply {
        aliasName = "测试店"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }

    val dev1 = DevBean().apply {
        aliasName = "测试店1"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }
    val dev2 = DevBean().apply {
        aliasName = "测试店2"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }
    val dev3 = DevBean().apply {
        aliasName = "测试店2"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }
    val dev4 = DevBean().apply {
        aliasName = "测试店2"
        eqmName = "台牌"
        deviceCsn = "HLD12345678901234"
    }


    /**
     * Returns an activation result for the same hard-coded merchant and device no matter which
     * DeviceBindReq is passed in.
     */
    override fun deviceActivate(param: DeviceBindReq): Observable<DeviceBindResp> {
        val mockResp = DeviceBindResp().apply {
            // Every mock here pairs respCode "0000" with the success message, so only the success
            // path can be exercised through this class.
            this.respCode = "0000"
            this.respMsg = "请求成功"
            this.respDetail = DeviceBindRespBody().apply {
                this.mercId = "HLD1234567890123"
                this.eqmType = "4"
                this.eqmName = "台牌"
                this.deviceCsn = "HLD1234567890123456"
                this.trmNo = "1234567"
                this.relateFlag = "1"
            }
        }

        // returningResponse wraps mockResp in a proxy of IDeviceService; calling the same method
        // on that proxy applies the delegate's NetworkBehavior delay and any simulated failure
        // before the Observable emits.
        return delegate.returningResponse(mockResp).deviceActivate(param)
    }

    override fun outDeviceRelateToPayDevice(param: OutDeviceRelateToPayDeviceReq): Observable<OutDeviceRelateToPayDeviceResp> {
        val mockResp = OutDeviceRelateToPayDeviceResp().apply {
            this.respCode = "0000"
            this.respMsg = "请求成功"
            this.respDetail = OutDeviceRelateToPayDeviceRespBody().apply {
                this.mercId = "HLD1234567890123"
                this.outDeviceTrmNo = "SHVB12345678"
            }
        }

        // Same replay pattern as above; the request parameter is passed through only so the
        // proxy's call signature matches.
        return delegate.returningResponse(mockResp).outDeviceRelateToPayDevice(param)
    }

    override fun queryMrchEquipDetail(param: QueryMrchEquipDetailReq): Observable<MrchEquipDetailResp> {
        val mockResp = MrchEquipDetailResp().apply {
            this.respCode = "0000"
            this.respMsg = "请求成功"
            this.respDetail = MrchEquipDetailRespBody().apply {
                this.prodName = "cs10"
                this.deviceType = "台牌"
                this.deviceCsn = "HLD1234567890123456"
                this.activationTime = "2020-10-16 "
                this.relateFlag = "1"
                // Three relate entries with identical values give list UIs a fixed multi-row case
                // to render.
                this.relateDevices = mutableListOf(
                    RelateDevice().apply {
                        this.relateProdName = "码牌"
                    this.relateDeviceCsn = "HLD1234567890123456"
                },
                    RelateDevice().apply {
                        this.relateProdName = "码牌"
                        this.relateDeviceCsn = "HLD1234567890123456"
                    },
                    RelateDevice().apply {
                        this.relateProdName = "码牌"
                        this.relateDeviceCsn = "HLD1234567890123456"
                    }
                )
            }
        }

        return delegate.returningResponse(mockResp).queryMrchEquipDetail(param)
    }

    /**
     * 查询商户录入设备列表
     * @param param QueryMrchEquipsReq
     * @return Observable<MrchEquipsResp>
     */
    override fun queryMrchEquips(param: QueryMrchEquipsReq): Observable<MrchEquipsResp> {

        // Produces four equipment groups. The first holds three shared beans and the other three
        // hold all five, so screens get both a shorter and a longer activated list.
        val mockResp = MrchEquipsResp().apply {
            this.respCode = "0000"
            this.respMsg = "请求成功"
            this.respDetail = MrchEquipsRespBody().apply {
                this.mercId = "123456789012345"
                this.eqmList = mutableListOf(
                    EquipMode().apply {
                        this.eqmType = "1"
                        this.eqmName = "台牌"
                        // activationEqm and totalEqm are strings set independently of
                        // activationEqmList. In the second group, for example, the count stays "3"
                        // while the list holds five beans.
                        this.activationEqm = "3"
                        this.totalEqm = "5"
                        this.activationEqmList = mutableListOf(
                            dev,dev1,dev2
                        )

                    },
                    EquipMode().apply {
                        this.eqmType = "1"
                        this.eqmName = "台牌"
                        this.activationEqm = "3"
                        this.totalEqm = "5"
                        this.activationEqmList = mutableListOf(
                            dev,dev1,dev2,dev3,dev4
                        )

                    },
                    EquipMode().apply {
                        this.eqmType = "1"
                        this.eqmName = "台牌"
                        this.activationEqm = "3"
                        this.totalEqm = "5"
                        this.activationEqmList = mutableListOf(
                            dev,dev1,dev2,dev3,dev4
                        )

                    },
                    EquipMode().apply {
                        this.eqmType = "1"
                        this.eqmName = "台牌"
                        this.activationEqm = "3"
                        this.totalEqm = "5"
                        this.activationEqmList = mutableListOf(
                            dev,dev1,dev2,dev3,dev4
                        )

                    }
                )
            }
        }

        // The delegate replays queryMrchEquips, so consumers observe mockResp with the configured
        // network delay applied.
        return delegate.returningResponse(mockResp).queryMrchEquips(param)
    }


    override fun queryPayDeviceWithoutBindOutDevice(param: PayDeviceWithoutBindOutDevReq): Observable<PayDeviceResp> {
        val mockResp = PayDeviceResp().apply {
            this.respCode = "0000"
            this.respMsg = "请求成功"
            this.respDetail = PayDeviceRespBody().apply {
                // Reuses all five shared DevBean instances, the same objects that appear in the
                // equipment groups above.
                this.deviceList = mutableListOf(dev,dev1,dev2,dev3,dev4)
            }
        }

        return delegate.returningResponse(mockResp).queryPayDeviceWithoutBindOutDevice(param)
    }

    /**
     * The unbind response sets only the code and message and leaves the response body unset.
     */
    override fun unBindDevice(param: UnBindDeviceReq): Observable<UnBindDeviceResp> {
        val mockResp = UnBindDeviceResp().apply {
            this.respCode = "0000"
            this.respMsg = "请求成功"
        }

        // Callers still receive this through the delegate, so its simulated failure rate can make
        // an unbind appear to fail even though mockResp always reports success.
        return delegate.returningResponse(mockResp).unBindDevice(param)
    }
}
