/*
 * Sends a text-message request: the caller's bean is given a fixed phone code and then forwarded
 * under the "sms" group path, with the caller's TransResult, to the inherited prepareData.
 */
package com.alberix.huilaidian.nagent.trans.servesimpl;

import com.alberix.huilaidian.nagent.trans.AbstractTrans;
import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean;
import com.alberix.huilaidian.nagent.trans.serves.SendMessServes;

public class SendMessServeImpl extends AbstractTrans implements SendMessServes {

    public static final String URL_PATH_SMS="sms";
    private final String URL_PATH_SEND_SMS="sendSms";

    @Override
    public void sendMsg(SendMessReqBean sendMsgReqFormBean, TransResult result) {
        // This overwrites any phone code the caller had set on the bean.
        sendMsgReqFormBean.setPhoneCode("86");
        prepareData(URL_PATH_SMS,URL_PATH_SEND_SMS,sendMsgReqFormBean,result);
    }
}
