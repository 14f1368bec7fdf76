/*
 * Exposes account requests: each method pairs the group path "account" with one action path and a
 * request bean, then passes both with the caller's TransResult to an inherited preparation method.
 * The summary and trade-summary calls build an empty bean themselves, while the detail call sends
 * the caller's bean.
 */
package com.alberix.huilaidian.nagent.trans.servesimpl;

import com.alberix.huilaidian.nagent.trans.AbstractTrans;
import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean;
import com.alberix.huilaidian.nagent.trans.serves.AccountServes;

public class AccountServesImpl extends AbstractTrans implements AccountServes {
    private String URL_ACCOUNT = "account";

    private String URL_ACCOUNT_SUMMARY = "accountSummay";
    private String URL_TRADE_SUMMARY = "tradeSummary";
    private String URL_ACCOUNT_DETAIL = "accountDetail";

    @Override
    public void getAccountSummary(TransResult result) {
        AccountReqBean reqBean = new AccountReqBean();
        prepareData(URL_ACCOUNT,URL_ACCOUNT_SUMMARY,reqBean,result);
    }

    @Override
    public void getAccountDetail(AccountReqBean reqBean, TransResult result) {
        prepareData(URL_ACCOUNT,URL_ACCOUNT_DETAIL,reqBean,result);
    }

    public void getTradeSummary(TransResult result) {
        ReqBean reqBean = new ReqBean();
        // Goes through prepareEmsData rather than prepareData, and sends a plain ReqBean instead
        // of an AccountReqBean.
        prepareEmsData(AccountServesImpl.this.URL_ACCOUNT, URL_TRADE_SUMMARY, reqBean, result);
    }


}
