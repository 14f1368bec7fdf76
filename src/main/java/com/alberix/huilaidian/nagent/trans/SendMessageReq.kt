/*
 * Typed request whose PublicReq body is a SendMessReqBean. It adds no members.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

class SendMessageReq: PublicReq<SendMessReqBean>()
