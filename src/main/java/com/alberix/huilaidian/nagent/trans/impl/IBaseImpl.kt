/*
 * Holds, in its companion object, one IApiService instance and a TAG that subclasses share.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.trans.IApiService

open class IBaseImpl {

    companion object {
        val TAG: String = this::class.java.simpleName

        val apiService: IApiService = IApiService.newService()

    }
}
