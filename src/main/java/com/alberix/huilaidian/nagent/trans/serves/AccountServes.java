/*
 * Declares account queries that report their outcome through a TransResult callback instead of a
 * return value.
 */
package com.alberix.huilaidian.nagent.trans.serves;

import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean;

/**
  *用户账户相关接口
 */
public interface AccountServes {


    void getAccountSummary(TransResult transResult);

    void getAccountDetail(AccountReqBean reqBean,TransResult transResult);


}
