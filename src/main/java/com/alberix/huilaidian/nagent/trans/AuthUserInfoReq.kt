/*
 * Declares the request type for auth user info, carrying an AuthUserInfoReqBean in PublicReq.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.AuthUserInfoReqBean

class AuthUserInfoReq : PublicReq<AuthUserInfoReqBean>()
