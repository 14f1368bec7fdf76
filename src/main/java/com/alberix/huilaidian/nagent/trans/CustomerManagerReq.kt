/*
 * Declares the customer manager query request, carrying CustomerManagerReqParam.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class CustomerManagerReq : PublicReq<CustomerManagerReqParam>()
