/*
 * Login request wrapper whose content type is ReqContentBean.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class LoginReq : PublicReq<ReqContentBean>()
