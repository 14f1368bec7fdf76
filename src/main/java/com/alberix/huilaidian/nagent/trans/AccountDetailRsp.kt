/*
 * Binds the generic PublicRsp wrapper to AccountDetailResp as its payload type.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp

class AccountDetailRsp : PublicRsp<AccountDetailResp>()
