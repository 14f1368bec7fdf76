/*
 * Declares COS secret access: a region fetch reported through a callback, and a read-only secret
 * property.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.cos.CosSecretRspBody

/**
 * @description : Cos专用接口
 */
interface CosInterface {

    fun getRegion(success: (cosSecretBean: CosSecretRspBody)->Unit)

    val secret: CosSecretRspBody
}
