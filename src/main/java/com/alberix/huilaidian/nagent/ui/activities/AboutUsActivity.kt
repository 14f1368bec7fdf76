/*
 * Shows the app name, a version label and links to the privacy and service agreements, and runs a
 * chained update check. The chain refreshes dictionary info, then default parameters, then queries
 * the version. Each step is started from the previous step's success callback, and two flags can
 * skip the dictionary or version step. The version response becomes an UpdateInfo for
 * AppUpdateManager. When the manager declines it, a toast says the app is current. Returning from
 * the install-permission screen hands control back to the manager.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.impl.VersionInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.VersionInterface
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.VersionInfo
import com.alberix.huilaidian.nagent.ui.activities.presenter.DicInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.DicInfoView
import com.alberix.huilaidian.nagent.ui.activities.presenter.DicInterFace
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.update.AppUpdateManager
import com.alberix.huilaidian.nagent.update.UpdateInfo
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.VersionUtils
import net.welvenia.android.uikit.button.UIKitCommonButton

class AboutUsActivity : BaseActivity(), View.OnClickListener, DicInfoView {
    /**
     * Created in initView. Later uses go through safe calls or a null check, so before initView
     * they do nothing or fall through to the "latest version" toast.
     */
    var appUpdateManager: AppUpdateManager? = null
    private var versionPresenter: VersionInterface? = null
    private var paramService: ParamInterface? = null
    private var dicService: DicInterFace? = null

    /**
     * isUpdateDicInfo decides whether the chain starts with the dictionary request.
     * isUpdateVersion decides whether the version query runs, and its negation is passed to the
     * parameter request.
     */
    private var isUpdateVersion = true
    private var isUpdateDicInfo = true

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun getTitleId(): Int {
        return R.string.comm_agent_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.tvAppName).text = getText(R.string.app_name)
        findViewById<TextView>(R.id.tvAppVersion).text = "Version 1.4.11"
        findViewById<TextView>(R.id.tv_privacy_protocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sever_protocol).setOnClickListener(this)
        appUpdateManager = AppUpdateManager(mActivity)
        versionPresenter = VersionInterfaceImpl(this)
        dicService = DicInfoPresenter(this)
        paramService = ParamPresenter(this)
        // The check button is hidden only when both steps are switched off; otherwise it stays
        // visible.
        if(!isUpdateDicInfo && !isUpdateVersion){
            findViewById<UIKitCommonButton>(R.id.btn_check_new_version).setVisibility(View.GONE)
        }else{
            findViewById<UIKitCommonButton>(R.id.btn_check_new_version).setVisibility(View.VISIBLE)
        }
    }

    override fun onClick(view: View?) {
        // Clicks rejected by CanClickUtils are dropped before the view id is examined.
        if (CanClickUtils.isCanClick()) {
            when (view?.id) {
                com.shanhao.huilaidian.ems.nagent.R.id.tv_privacy_protocol -> {
                    NagentHelpActivity.start(mActivity!!, getString(R.string.comm_url_secret_title), Constants.URL_SECERT)
                }
                com.shanhao.huilaidian.ems.nagent.R.id.tv_sever_protocol -> {
                    NagentHelpActivity.start(mActivity!!, getString(R.string.comm_url_service_title), Constants.URL_SERVICE)
                }
                com.shanhao.huilaidian.ems.nagent.R.id.btn_check_new_version -> {
                    checkDicAndVersion()
                }
            }
        }
    }

    /** Back from the install-permission settings: the downloaded package goes to the installer. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to the base class alone.
        if (requestCode == AppUpdateManager.REQUEST_INSTALL_APK_CODE) appUpdateManager?.installProcess()
    }

    // Dictionary info is refreshed first, then default params, then the version check
    private fun checkDicAndVersion(){
        // The dictionary request keeps its progress dialog up; its success callback starts the parameter step.
        if(isUpdateDicInfo) {
            dicService?.getDicInfo(isHideDialog = false)
        }else{
            getVersionInfo()
        }
    }

    override fun updateRegularSuccess(param: DicInfoRspParam) {
        // The dictionary result itself is not read here; its arrival only moves the chain on to
        // the default parameters.
        getParamInfo()
    }
    private fun getParamInfo(){
        // With isUpdateVersion true, false is passed as the first argument. The lambda forwards
        // the result to continue the chain.
        paramService?.getDefaultParam(!isUpdateVersion){ param -> updateParamSuccess(param)}
    }

    private fun updateParamSuccess(param: ParamInfoRspParam?){
        // The parameter result is not inspected; reaching this callback is enough to start the
        // version query.
        getVersionInfo()
    }

    private fun getVersionInfo(){
        // With isUpdateVersion off, the chain stops here and the user sees no message.
        if(isUpdateVersion) {
            versionPresenter?.getVersion{ resp -> updateVersion(resp) }
        }
    }

    private fun updateVersion(resp: VersionInfo?) {
        // A null response ends the check silently, with no toast.
        resp?.apply {
            val info = UpdateInfo()
            info.url = appDownloadPath
            info.version = currVer
            info.md5 = checkValue
            // Marks the update as required when VersionUtils.needUpdate, comparing minVer with the
            // installed version, says so.
            if (VersionUtils.needUpdate(minVer, VersionUtils.getVersion(mActivity!!))) {
                info.isUpdate = true
            }
            else if(needForcedUpgrade != null && needForcedUpgrade==1){
                info.isUpdate = true
            }
            // A true result from checkUpdate leaves the next step to the manager. A false result
            // or a null manager shows the "already latest" toast instead.
            if(appUpdateManager!=null && appUpdateManager!!.checkUpdate(info)) {
            } else {
                ToastUtils.toast("当前已是最新版本")
            }
        } }
}
