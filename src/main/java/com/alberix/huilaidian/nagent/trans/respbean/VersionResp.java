/*
 * A plain data holder for version information: minimum and current version strings, a
 * forced-upgrade flag, a download path and a log text, each with a getter and setter.
 */
package com.alberix.huilaidian.nagent.trans.respbean;

public class VersionResp {

    private String minVer;
    private String currVer;
    /**
     * Boxed Integer, so it stays null when never set; callers unboxing it must check first.
     */
    private Integer needForcedUpgrade;
    private String appDownloadPath;
    private String appLog;

    public String getMinVer() {
        return minVer;
    }

    public void setMinVer(String minVer) {
        this.minVer = minVer;
    }

    public String getCurrVer() {
        return currVer;
    }

    public void setCurrVer(String currVer) {
        this.currVer = currVer;
    }

    public Integer getNeedForcedUpgrade() {
        return needForcedUpgrade;
    }

    public void setNeedForcedUpgrade(Integer needForcedUpgrade) {
        this.needForcedUpgrade = needForcedUpgrade;
    }

    public String getAppDownloadPath() {
        return appDownloadPath;
    }

    public void setAppDownloadPath(String appDownloadPath) {
        this.appDownloadPath = appDownloadPath;
    }

    public String getAppLog() {
        return appLog;
    }

    public void setAppLog(String appLog) {
        this.appLog = appLog;
    }
}
