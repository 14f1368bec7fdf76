/*
 * Request type for getIndustryInfo, typed on Any, so it names no payload class.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class IndustryReq : PublicReq<Any>() {
}
