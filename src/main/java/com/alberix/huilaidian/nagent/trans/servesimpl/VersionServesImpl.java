/*
 * Requests app version information by passing a new empty ReqBean, the group path "app", the
 * action path "versionInfo" and the caller's TransResult to the inherited prepareData.
 */
package com.alberix.huilaidian.nagent.trans.servesimpl;

import com.alberix.huilaidian.nagent.trans.AbstractTrans;
import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean;
import com.alberix.huilaidian.nagent.trans.serves.VersionServes;

public class VersionServesImpl extends AbstractTrans implements VersionServes {

    private String URL_APP = "app";
    private String URL_VERSION_INFO = "versionInfo";

    @Override
    public void getVersionInfo(TransResult result) {
        prepareData(URL_APP, URL_VERSION_INFO, new ReqBean(), result);
    }
}
