/*
 * Fee query request whose content is a MrchFeeReqParam carrying the merchant number.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class MrchFeeReq : PublicReq<MrchFeeReqParam>()
