/*
 * Declares merchant registration operations: submitting and modifying a registration, fetching
 * fees, info, lists and a summary, and sending additional material. All results come back through
 * a TransResult. inComing and modifyMrch share the MrchRegReqBean type, while per-merchant calls
 * take a customerNo string.
 */
package com.alberix.huilaidian.nagent.trans.serves;

import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean;
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean;

/**
  *进件相关接口
 */

public interface MrchRegServes {

    void inComing(MrchRegReqBean mrchRegReqBean,TransResult transResult);

    void getMrchFee(TransResult transResult);

    void submitMrch(MrchRegsubmitReqBean mrchRegsubmitReqBean,TransResult transResult);

    void getMrchInfo(String customerNo,TransResult transResult);

    void getMrchList(MrchListBean mrchListBean, TransResult transResult);

    void getMrchRegSummary(TransResult transResult);

    void modifyApplication(String customerNo,TransResult transResult);

    void modifyMrch(MrchRegReqBean mrchRegReqBean,TransResult transResult);

    void incomingAdditional(IncomingAdditionalReqBean bean,TransResult transResult);
}
