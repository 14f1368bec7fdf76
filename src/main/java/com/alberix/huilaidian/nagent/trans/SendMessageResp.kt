/*
 * Typed response whose PublicRsp body is left untyped as Any.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class SendMessageResp: PublicRsp<Any>()
