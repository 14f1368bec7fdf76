/*
 * A concrete PublicReq subclass whose request parameter object is an AccountReqBean.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean

class AccountReq : PublicReq<AccountReqBean>()//获取账户信息请求参数
