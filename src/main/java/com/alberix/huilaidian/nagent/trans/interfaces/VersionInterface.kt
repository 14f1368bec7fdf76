/*
 * Fetches version info, with a sign type that defaults to "02".
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.VersionInfo

interface VersionInterface {
    fun getVersion(mSignType: String = "02", onNext: (VersionInfo) -> Unit)
}
