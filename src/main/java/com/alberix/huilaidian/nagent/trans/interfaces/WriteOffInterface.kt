/*
 * Write-off flow: list entries, fetch one entry's detail by its coins code, then submit a
 * write-off, with results returned only through success callbacks.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReqParam

/**
 * getWriteOffList accepts a null request parameter.
 */
interface WriteOffInterface {

    /**
     * 核销-获取核销列表
     */
    fun getWriteOffList(reqParam: WriteOffListReqParam?, onSuccess: (WriteOffListRspParam) -> Unit)

    /**
     * 核销-核销详情
     * @param coinsGetCode 金币来源编码
     */
    fun getWriteOffDetail(coinsGetCode: String, onSuccess: (WriteOffDetail) -> Unit)

    /**
     * 核销-执行核销
     */
    fun writeOffSubmit(reqParam: WriteOffSubmitReqParam, onSuccess: () -> Unit)
}
