/*
 * Handles the staff-number field of the merchant form. When the field loses focus, its text goes
 * into merchReqBean.orgUserNo, and a non-empty value is passed to UserNoPressenterNew for
 * checking. The success and failure callbacks set checkUseNo and the error label. getInputValues
 * is the submit gate: it reruns the empty check if the number is not yet verified and blocks with
 * a toast. Whether the field is shown and whether it is mandatory come from flags in AppConfig,
 * keyed per logged-in phone number.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.PlatFormCode
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.UserNoPressenterNew
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import android.view.View
import kotlinx.android.synthetic.main.fragment_user_no.*

/*
* 客户经理工号
* */
class UserNoFragment(var merchReqBean: MrchRegReqBean? = null) : BaseFragment() {
    override fun initLayout()  = R.layout.fragment_user_no
    // Starts false. It becomes true after a successful check or when an empty field is optional.
    // It becomes false after a failed check or when a mandatory field is empty.
    var checkUseNo = false

    override fun initData() {
        // The presenter only exists after this line, so the field declared further down is null
        // until initData runs.
        mUserNoCheckPresenter = UserNoPressenterNew(this)
        itemUserNo.setDigits("0123456789ABCDEFGHJKLMNPQRTUWXYZ" +
                "abcdefghijklmnopqrstuvwxyz")
        itemUserNo.maxLength = 18
        itemUserNo.setOnFocusChangeListener {
            _, hasFocus ->
            if (!hasFocus){
                // The raw text is saved on every focus loss, even before it is verified.
                merchReqBean?.run {
                    orgUserNo = itemUserNo.text.toString()
                }
                // Only non-empty numbers go to the presenter; a null failure message is passed on
                // as "".
                if (checkOrgUserNoEdit()){
                    mUserNoCheckPresenter?.checkUserNo(itemUserNo.text.toString(),{
                        checkSucc(it)
                    },{resCode , resMsg ->checkFail(resCode , resMsg ?: "")})
                }
            }
        }
        updateDefaultViews()
    }

    /** 是否要检测工号
     *
     */
    private fun isNeedCheckUserNo() : Boolean {
        // The key adds the logged-in phone number to the constant, so each account has its own
        // flag. It defaults to false, which hides the field and skips checking.
        return AppConfig.getBooleanValue(Constants.KEY_IS_CHECK_USER_NO+
                AppConfig.getPhoneNo() , false)
    }

    // 保存是否要检测工号
    private fun setNeedCheckUserNo(value: Boolean) {
        AppConfig.setBooleanValue(Constants.KEY_IS_CHECK_USER_NO+
                AppConfig.getPhoneNo() , value)
    }

    fun initFocusableViews(focusableViews: MutableList<View>) {
        focusableViews.add(itemUserNo)
    }

    /*
    用户工号修改后检查用户工号是否填写完整
     */
    internal fun checkOrgUserNoEdit(): Boolean{
        // Any empty text returns false, whichever branch runs; the mandatory flag defaults to true
        // when unset. For example, an empty field with no stored flag shows "客户经理工号必填" and leaves
        // checkUseNo false.
        if (itemUserNo.text.toString().isEmpty()){
            // 如果客户经理工号为空，则在必须填写的情况下，提示客户必须输入
            if (AppConfig.getBooleanValue(Constants.KEY_IS_MUST_CHECK_USER_NO+
                    AppConfig.getPhoneNo() , true)) {
                checkUseNo = false
                tv_user_no_error.setText("客户经理工号必填")
                tv_user_no_error.visibility = View.VISIBLE
                return false
            } else {
                // An empty optional field counts as verified, so getInputValues lets it pass.
                checkUseNo = true
                tv_user_no_error.text = ""
                tv_user_no_error.visibility = View.GONE
                return false
            }
        }
        return true
    }

    /** 根据平台显示对应的工号输入项
     *
     */
    fun updateDefaultViews(){
        // The label and hint are chosen by platformCode, with a generic staff label as the
        // fallback.
        if(isNeedCheckUserNo() && merchReqBean != null && !merchReqBean!!.isUpdate){
            rl_user_no.visibility = View.VISIBLE
            if (merchReqBean?.platformCode == PlatFormCode.EMS.code){
                itemUserNo.setLabel("邮政工号")
                itemUserNo.setHint("输入邮政工号")
            }else if (merchReqBean?.platformCode == PlatFormCode.XING_YE.code){
                itemUserNo.setLabel("兴业工号")
                itemUserNo.setHint("输入兴业工号")
            }else{
                itemUserNo.setLabel("员工工号")
                itemUserNo.setHint("输入员工工号")
            }
        }else{
            rl_user_no.visibility = View.GONE
        }
    }

    private var mUserNoCheckPresenter : UserNoPressenterNew? = null

    /** 检测通过回调
     *
     */
    internal fun checkSucc(userRspParam: UserRspParam){
        checkUseNo = true
        tv_user_no_error.visibility = View.GONE
    }

    /*
    检测失败时回调
     */
    internal fun checkFail(respCode: String,resMsg: String){
        // The failure message is shown in the label, and getInputValues later toasts that same
        // text.
        checkUseNo = false
        tv_user_no_error.setText(resMsg)
        tv_user_no_error.visibility = View.VISIBLE
    }
    /**
     *获取客户经理工号设置
     */
    fun getInputValues() : Boolean{
        // Returns true when checking is off or in update mode. Otherwise it reruns
        // checkOrgUserNoEdit, which can only set checkUseNo to true for an empty optional field.
        // It never calls the presenter again, so a non-empty number that has not been verified is
        // rejected here.
        if (isNeedCheckUserNo()) {
            // 1.先判断是否是修改，修改时忽略工号验证
            if (merchReqBean?.isUpdate != true) {
                // 2.如果工号验证未成功则尝试再次验证
                if (!checkUseNo) {
                    checkOrgUserNoEdit()
                    // 3.如果再次验证仍然未成功则提示错误信息
                    if (!checkUseNo) {
                        val errorInfo = tv_user_no_error.text.toString()
                        // If the label is still empty, for example because a check has not yet
                        // returned, the method returns false without a toast.
                        if (errorInfo.isNotEmpty())
                            ToastUtils.toast(errorInfo)
                        return false
                    }
                }
            }
        }
        return true
    }
}
