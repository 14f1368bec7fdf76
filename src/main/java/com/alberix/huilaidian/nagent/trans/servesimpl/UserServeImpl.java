/*
 * Builds and sends user-account requests under the group path "user": login, password recovery and
 * reset, phone change, identity and settlement-card submission, and a real-name status query. Each
 * method fills the caller's bean where needed and forwards it, with the caller's TransResult, to
 * the inherited prepareData. Login attaches the device model, maker and OS release. The identity
 * and card submissions pass their display fields through SignUtil.getChiperText before sending.
 * Four methods also record their action path in transType, the one field that changes between
 * calls.
 */
package com.alberix.huilaidian.nagent.trans.servesimpl;

import android.os.Build;

import com.alberix.huilaidian.nagent.trans.AbstractTrans;
import com.alberix.huilaidian.nagent.trans.ReqContentBean;
import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.AuthUserInfoReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.DeviceInfo;
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean;
import com.alberix.huilaidian.nagent.trans.serves.UserServes;
import com.alberix.huilaidian.nagent.util.SignUtil;

public class UserServeImpl extends AbstractTrans implements UserServes {
    private final String TAG = UserServeImpl.class.getSimpleName();
    public static final String URL_PATH_USER = "user";

    private final String URL_PATH_LOGIN = "login";
    private final String URL_PATH_RESET_PASS_WD = "restPasswd";
    private final String URL_PATH_CHANGE_PHONE_NO = "changePhoneNo";
    private final String URL_AUTH_USER_INFO = "authUserInfo";
    private final String URL_CHANGE_SETTLE_BANK = "changeSettleBank";
    private final String URL_REAL_NAME_STATUS = "realNameStatus";
    public static final String URL_PATH_FORGET_PASS_WD = "forgetPasswd";

    /**
     * Starts empty and holds the action path of the last login, forgetPasswd, restPasswd or
     * changePhoneNo call. The other three methods leave it unchanged.
     */
    private String transType = "";

    @Override
    public void login(ReqContentBean loginFormBean, TransResult transResult) {
        transType = URL_PATH_LOGIN;
        // A new DeviceInfo is built on each login from android.os.Build, so it describes the
        // device running the app at call time.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceType(android.os.Build.MODEL);
        deviceInfo.setDeviceBrand(android.os.Build.MANUFACTURER);
        deviceInfo.setDeviceVersion(android.os.Build.VERSION.RELEASE);
        // This replaces any device info already on the caller's bean.
        loginFormBean.setDeviceInfo(deviceInfo);
        prepareData(URL_PATH_USER, URL_PATH_LOGIN, loginFormBean, transResult);
    }



    @Override
    public void forgetPasswd(ReqContentBean forgetPassWdReqFormBean, TransResult transResult) {
        transType = URL_PATH_FORGET_PASS_WD;
        prepareData(URL_PATH_USER, URL_PATH_FORGET_PASS_WD, forgetPassWdReqFormBean, transResult);
    }

    @Override
    public void restPasswd(ReqContentBean restPassWdReqFormBean, TransResult transResult) {
        transType = URL_PATH_RESET_PASS_WD;
        prepareData(URL_PATH_USER, URL_PATH_RESET_PASS_WD, restPassWdReqFormBean, transResult);

    }

    @Override
    public void changePhoneNo(ChangePhoneReqBean changePhoneReqBean, TransResult transResult) {
        transType = URL_PATH_CHANGE_PHONE_NO;
        prepareData(URL_PATH_USER, URL_PATH_CHANGE_PHONE_NO, changePhoneReqBean, transResult);
    }

    @Override
    public void authUserInfo(AuthUserInfoReqBean authUserInfoReqFormBean, TransResult transResult) {

        // Each converted value is set before prepareData runs, so the request carries the SignUtil
        // output rather than the display values. The caller's bean is changed in place.
        authUserInfoReqFormBean.setIdCardNo(SignUtil.getChiperText(authUserInfoReqFormBean.getIdCardNoShow()));
        authUserInfoReqFormBean.setRealName(SignUtil.getChiperText(authUserInfoReqFormBean.getRealNameShow()));
        authUserInfoReqFormBean.setBankCardNo(SignUtil.getChiperText(authUserInfoReqFormBean.getBankCardNoShow()));

        prepareData(URL_PATH_USER, URL_AUTH_USER_INFO, authUserInfoReqFormBean, transResult);
    }


    @Override
    public void changeSettleCard(AuthUserInfoReqBean authUserInfoReqFormBean, TransResult transResult) {
        // Only the bank card number is converted here, and the bean's other fields are sent as the
        // caller set them.
        authUserInfoReqFormBean.setBankCardNo(SignUtil.getChiperText(authUserInfoReqFormBean.getBankCardNoShow()));
        prepareData(URL_PATH_USER, URL_CHANGE_SETTLE_BANK, authUserInfoReqFormBean, transResult);
    }

    @Override
    public void realNameSttaus(TransResult transResult) {
        ReqBean reqBean = new ReqBean();
        prepareData(URL_PATH_USER, URL_REAL_NAME_STATUS, reqBean, transResult);

    }


}
