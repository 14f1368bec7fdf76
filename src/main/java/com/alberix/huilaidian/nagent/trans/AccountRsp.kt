/*
 * A PublicRsp subclass whose payload type is AccountSummay, with no members of its own.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay

class AccountRsp : PublicRsp<AccountSummay>()//账户信息返回参数
