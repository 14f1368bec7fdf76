/*
 * Declares the phone-number change request, carrying a ChangePhoneReqBean in PublicReq.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean

class ChangePhoneNoReq : PublicReq<ChangePhoneReqBean>()
