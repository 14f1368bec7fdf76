/*
 * A mutable holder for an update flag plus version, md5 and url.
 */
package com.alberix.huilaidian.nagent.update

class UpdateInfo {
    var isUpdate = false
    var version: String? = null
    var md5: String? = null
    var url: String? = null
}
