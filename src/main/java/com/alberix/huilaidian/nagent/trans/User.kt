/*
 * Holds a user's profile as mutable nullable strings, each starting as null, plus four checks that
 * compare code fields against fixed strings; each check returns false when its field is null.
 */
package com.alberix.huilaidian.nagent.trans

class User {

    var userId: String? = null
    var userName: String? = null
    var idCardNo: String? = null
    var token: String? = null
    var roleType: String? = null
    var roleName: String? = null
    var isSignOrg: String? = null
    var agentLevel: String? = null
    var orgFullName: String? = null
    var orgName: String? = null
    //1：代理
    var agentMode: String? = null

    //推荐人手机号
    var refPhoneNo: String? = null

    //登陆失败次数
    var loginFailCount: String? = null
    //登陆失败日期
    var loginFailDate: String? = null
    //提现银行名
    var settleBankName: String? = null
    //平台类型
    var platformType:String?=null
    //提现卡号
    var settleCardNo: String? = null
    //          实名状态
    var realNameStatus: String? = null
    //          未实名原因
    var realNameReason: String? = null
    var supperInvitationCode: String? = null
    var invitationCode: String? = null
    var partnerNo: String? = null
    var supportESign: String? = null
    var phoneNo: String? = null

    fun isAgent() = agentMode == "1"
    fun isStaff() = roleType == "2"
    /**
     * Both conditions must hold: agentMode "1" and isSignOrg "0". For example, agentMode "1" with
     * isSignOrg still null gives false.
     */
    fun notSignOrg() = "1" == agentMode && "0" == isSignOrg
    fun isNewPlatform() = "1" == platformType
}
