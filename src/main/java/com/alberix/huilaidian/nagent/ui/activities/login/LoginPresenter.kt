/*
 * Performs login through the user service. On success it marks the app as logged in, records user
 * attributes with the analytics instance, and then runs the caller's onNext. The password-change
 * callback is passed straight to the service.
 */
package com.alberix.huilaidian.nagent.ui.activities.login

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.AgentMode
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.isStandardPlatFormCode
import com.alberix.huilaidian.nagent.ta.TAUserOperationType
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.userOperate
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface
import java.util.Date
import org.json.JSONObject

/**
 * 登录
 */
class LoginPresenter(
        internal var mView: IBaseView
) {
    val TAG = javaClass.simpleName
    private val userServe: UserInterface = UserInterfaceImpl(mView)

    fun login(bean: ReqContentBean?, isHideDialog: Boolean = true, onNext: () -> Unit,
              gotoChangePwd: (String?, String) -> Unit) {
        // A null bean makes the call a no-op: neither onNext nor gotoChangePwd is ever invoked.
        if (bean != null) {
            // On success the login flag is saved first. Each analytics call is skipped when
            // getTAInstance() returns null, and onNext runs last whatever the analytics outcome.
            userServe.login(bean, isHideDialog,
            onNext = { user ->
                AppConfig.setBooleanValue(Constants.KEY_IS_LOGIN, true)
                getTAInstance()?.login(AppConfig.phoneNo)
                val json = JSONObject()
                json.put("last_login_time", Date())
                json.put("user_type", if (user.agentMode == AgentMode.AGENT.agentModeCode) {
                    // In agent mode, roleType "1" yields 代理商 and any other role yields 代理商用户. A
                    // mode matching neither branch gives an empty user_type.
                    if (user.roleType == "1") "代理商" else "代理商用户"
                } else if (user.agentMode == AgentMode.ORG.agentModeCode) {
                    // In org mode, roleType "1" yields 机构 and any other role yields 客户经理.
                    if (user.roleType == "1") "机构" else "客户经理"
                } else {
                    ""
                })
                getTAInstance()?.user_set(json)
                getTAInstance()?.userOperate(TAUserOperationType.SET) {
                    // user_version is 标准 when isStandardPlatFormCode() is true and 机构 otherwise.
                    this.put("user_version", if (isStandardPlatFormCode()) "标准" else "机构")
                }
                onNext()
            },
            gotoChangePwd = gotoChangePwd)
        }
    }

}
