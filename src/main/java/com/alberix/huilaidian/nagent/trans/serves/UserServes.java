/*
 * Declares user operations such as login, password changes, real-name authentication, and phone
 * and settlement card changes, each reporting through a TransResult. Login and both password calls
 * share ReqContentBean, and authUserInfo and changeSettleCard share AuthUserInfoReqBean.
 */
package com.alberix.huilaidian.nagent.trans.serves;

import com.alberix.huilaidian.nagent.trans.ReqContentBean;
import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.AuthUserInfoReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean;

/**
  *用户提供的相关接口
 */

public interface UserServes {

    /*登录服务*/
    void login(ReqContentBean reqContentBean,TransResult transResult);

    /*设置密码*/
    void restPasswd(ReqContentBean reqContentBean,TransResult transResult);

    /*修改密码*/
    void forgetPasswd(ReqContentBean reqContentBean,TransResult transResult);

    /*认证实名认证状态*/
    void authUserInfo(AuthUserInfoReqBean authUserInfoReqBean,TransResult transResult);

    /*修改手机号*/
    void changePhoneNo(ChangePhoneReqBean changePhoneReqBean,TransResult transResult);

    /*修改结算卡信息*/
    void changeSettleCard(AuthUserInfoReqBean authUserInfoReqBean,TransResult transResult);

    /**
     * Takes no request bean; only the callback is passed.
     */
    void realNameSttaus(TransResult transResult);
}
