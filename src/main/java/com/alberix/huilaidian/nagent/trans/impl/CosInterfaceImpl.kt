/*
 * Fetches temporary storage credentials from apiService, either asynchronously through a callback
 * or by blocking the caller. In both paths, a missing respDetail becomes an empty
 * CosSecretRspBody.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.cos.CosSecretReq
import com.alberix.huilaidian.nagent.cos.CosSecretRspBody
import com.alberix.huilaidian.nagent.trans.interfaces.CosInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class CosInterfaceImpl : IBaseImpl(), CosInterface {

    override fun getRegion(success: (CosSecretRspBody) -> Unit) {
        apiService.getTmpSecret(CosSecretReq()).async()
            .subscribeBy(null) { success(it.respDetail ?: CosSecretRspBody()) }
    }

    /**
     * blockingFirst holds the calling thread until the first response arrives, and rethrows a
     * failed request to the reader.
     */
    override val secret: CosSecretRspBody
        get() = apiService.getTmpSecret(CosSecretReq()).blockingFirst().respDetail ?: CosSecretRspBody()
}
