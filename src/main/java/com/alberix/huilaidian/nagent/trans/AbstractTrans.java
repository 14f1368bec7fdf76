/*
 * Builds, signs and sends a request for a service and method, then passes the server's reply to a
 * TransResult callback. A request bean is turned into JSON by Gson and wrapped with common fields
 * in dataMap. An MD5 signature over that map is added, and the map goes to one of the NagentLoader
 * calls. Replies arrive through RxJava consumers, and reqSucc dispatches them by response code,
 * running one of two empty hooks before the callback.
 */
package com.alberix.huilaidian.nagent.trans;

import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.alberix.huilaidian.nagent.AppConfig;
import com.alberix.huilaidian.nagent.NagentApp;
import com.alberix.huilaidian.nagent.common.Constants;
import com.alberix.huilaidian.nagent.httploader.NagentLoader;
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean;
import com.alberix.huilaidian.nagent.trans.respbean.PubRespBean;
import com.alberix.huilaidian.nagent.util.DateUtil;
import com.alberix.huilaidian.nagent.util.SignUtil;
import com.alberix.huilaidian.nagent.util.VersionUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Subclasses call prepareData or prepareEmsData; dataMap is replaced on each call, so it holds
 * only the most recently assembled request.
 */
public abstract class AbstractTrans {

    /**
     * Created in the constructor, so each instance owns its own loader and signer.
     */
    NagentLoader nagentLoader;
    SignUtil signUtil;

    public AbstractTrans(){
        nagentLoader = new NagentLoader();
        signUtil = new SignUtil();
    }

    public String bizType;
    public Map<String, String> dataMap; // 最终发送的参数

    private final String SIGN_TYPE1 = "01";
    private final String SIGN_TYPE2 = "02";

    /**
     * Replaces dataMap with a fresh ArrayMap of the fields common to every request; the caller
     * signs it afterwards. For method "login", signType is always "01" with no clientId. For other
     * methods, a set logged-in flag adds clientId from the stored phone number and signType "02";
     * otherwise signType is "01".
     */
    private Map<String, String> assemblePublicContent(String transContent,String method) {
        dataMap = new ArrayMap<>();

        dataMap.put("platformCode", Constants.Companion.getPLATFORM_CODE());
        if (method.equals("login")) {
            dataMap.put("signType", SIGN_TYPE1);
        } else if (AppConfig.INSTANCE.getBooleanValue(Constants.Companion.getKEY_IS_LOGIN(),false)) {
            dataMap.put("clientId", AppConfig.INSTANCE.getPhoneNo());
            dataMap.put("signType", SIGN_TYPE2);
        } else {
            dataMap.put("signType", SIGN_TYPE1);
        }

        dataMap.put("clientType", "UA");
        dataMap.put("reqDetail", transContent);
        dataMap.put("timestamp", DateUtil.getCurrentTime1());
        dataMap.put("clientVersion", VersionUtils.INSTANCE.getVersion(NagentApp.Companion.getInstance()));
        return dataMap;
    }

    /**
     * Differs from prepareData only in exempting versionInfo from the logged-in key and in sending
     * through sendEmsRequest.
     */
    public void prepareEmsData(String REQ_SERVICE,final String method, ReqBean reqBean,
                               final TransResult result) {
        Gson gson = new Gson();
        String reqBeanJson = gson.toJson(reqBean);
        assemblePublicContent(reqBeanJson,method);

        String signValue;

        // 版本查询始终使用固定密钥签名
        if(!method.equals("versionInfo")
                && AppConfig.INSTANCE.getBooleanValue(Constants.Companion.getKEY_IS_LOGIN(),false)) {
            // The signature is computed before signValue is put, so the map it covers excludes
            // signValue itself; the logged-in key is read from config under KEY_BACK.
            signValue = signUtil.getMD5Signature(AppConfig.INSTANCE.getStringValue(Constants.Companion.getKEY_BACK()), dataMap);
            dataMap.put("signValue", signValue);
        } else {
            signValue = signUtil.getMD5Signature(Constants.Companion.getMD5_KEY(), dataMap);
            dataMap.put("signValue", signValue);
        }

        // onStart fires before the request is subscribed; a null result still sends the request
        // but reports nothing.
        if(result != null){
            result.onStart("请稍等....");
        }
        sendEmsRequest(REQ_SERVICE,method,dataMap,result);
    }

    public void prepareData(String REQ_SERVICE,final String method, ReqBean reqBean,
                            final TransResult result) {
        Gson gson = new Gson();
        String reqBeanJson = gson.toJson(reqBean);
        assemblePublicContent(reqBeanJson,method);

        String signValue;

        // Example: a logged-in user calling method "login" gets signType "01" from
        // assemblePublicContent, but is signed here with the stored key, since this check ignores
        // the method.
        if(AppConfig.INSTANCE.getBooleanValue(Constants.Companion.getKEY_IS_LOGIN(),false)) {
            signValue = signUtil.getMD5Signature(AppConfig.INSTANCE.getStringValue(Constants.Companion.getKEY_BACK()), dataMap);
            dataMap.put("signValue", signValue);
        } else {
            signValue = signUtil.getMD5Signature(Constants.Companion.getMD5_KEY(), dataMap);
            dataMap.put("signValue", signValue);
        }

        if(result != null){
            result.onStart("请稍等....");
        }
        sendHttpRequest(REQ_SERVICE,method,dataMap,result);
    }

    /**
     * Any error in the stream, whatever its cause, is reported as code "-107"; replies go through
     * reqSucc.
     */
    public void sendEmsRequest(String REQ_SERVICE,final String method,Map<String, String> dataMap,
                               final TransResult result){
        nagentLoader.emsRequest(REQ_SERVICE,method,dataMap).subscribe(new Consumer<PubRespBean>() {
            @Override
            public void accept(@NonNull PubRespBean result1) throws Exception {
                reqSucc(result1,result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (result != null) {
                    result.onFail("-107","通讯过程中异常");
                }
            }
        });
    }

    /**
     * Chooses the loader call by service name: "account" uses hldRequest, "my" uses
     * nagentMyRequest, and any other name uses nagentRequset. All three share the same reply and
     * error handling. REQ_SERVICE must be non-null, since equals is called on it.
     */
    public synchronized void sendHttpRequest(String REQ_SERVICE,final String method,Map<String, String> dataMap,
                                             final TransResult result){
        if (REQ_SERVICE.equals("account")) {
            nagentLoader.hldRequest(REQ_SERVICE,method,dataMap).subscribe(new Consumer<PubRespBean>() {

                @Override
                public void accept(@NonNull PubRespBean result1) throws Exception {
                    reqSucc(result1,result);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (result != null) {
                        result.onFail("-107","通讯过程中异常");
                    }
                }
            });
        } else if (REQ_SERVICE.equals("my")) {
            nagentLoader.nagentMyRequest(REQ_SERVICE,method,dataMap).subscribe(new Consumer<PubRespBean>() {

                @Override
                public void accept(@NonNull PubRespBean result1) throws Exception {
                    reqSucc(result1,result);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (result != null) {
                        result.onFail("-107","通讯过程中异常");
                    }
                }
            });
        } else {
            nagentLoader.nagentRequset(REQ_SERVICE,method,dataMap).subscribe(new Consumer<PubRespBean>() {
                @Override
                public void accept(@NonNull PubRespBean result1) throws Exception {
                    reqSucc(result1,result);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (result != null) {
                        result.onFail("-107","通讯过程中异常");
                    }
                }
            });
        }
    }

    /**
     * Dispatches on respCode. "0000" runs distinctTransChannel and then onSuccess with respDetail,
     * while "1101" calls only onError1101 and runs no hook. Any other code, including null, runs
     * distinctFailTrans and then onFail with the server's code and message. Hooks run even when tr
     * is null.
     */
    private void reqSucc(PubRespBean result1,TransResult tr){

        Log.e("sendHttpRequest", "code+msg:" + result1.toString());
        String respCode = result1.getRespCode();

        if ("0000".equals(respCode)) {
            distinctTransChannel(result1);
            if (tr != null) {
                tr.onSuccess(result1.getRespDetail());
            }
        } else if("1101".equals(respCode)){
            if (tr != null) {
                tr.onError1101();
            }
        }else{
            distinctFailTrans(result1);
            if (tr != null) {
                tr.onFail(result1.getRespCode(), result1.getRespMsg());
            }
        }

    }
    /**
     * Empty by default; a subclass may override it to act on a "0000" reply before onSuccess.
     */
    public void distinctTransChannel(PubRespBean result){
    }

    /**
     * Empty by default; runs for every code except "0000" and "1101", before onFail.
     */
    public void distinctFailTrans(PubRespBean result){
    }
}
