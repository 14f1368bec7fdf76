/*
 * Declares a PublicReq whose body is typed Any, so no fixed bean applies.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class EmsTradeSummaryReq : PublicReq<Any>()
