/*
 * Carries version-check data: current and minimum versions, download location, release notes,
 * check result, and a forced-upgrade flag that stays null when absent.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class VersionInfo {


    /**
     * 当前版本号
     */
    var currVer: String? = null


    /**
     * 最小版本号
     */
    var minVer: String? = null

    /**
     * 最新版本下载地址
     */
    var appDownloadPath: String? = null


    /**
     * 版本说明
     */
    var appLog: String? = null

    /**
     * 检测版本是否需要更新的返回值
     */
    var checkValue: String? = null

    /**
     * app是否需要强制升级1需要 不需要则没有此字段
     */
    var needForcedUpgrade: Int? = null


}
