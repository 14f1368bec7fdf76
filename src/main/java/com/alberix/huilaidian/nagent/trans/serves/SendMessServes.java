/*
 * Declares one call that sends a message request built from a SendMessReqBean, reporting through
 * TransResult.
 */
package com.alberix.huilaidian.nagent.trans.serves;

import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean;

/**
 * 验证码相关接口
 */

public interface SendMessServes {

    void sendMsg(SendMessReqBean sendMessReqBean, TransResult transResult);
}
