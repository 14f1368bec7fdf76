/*
 * PublicReq typed by QueryActivityMercDetailReqParam, whose only field is mercNo.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class QueryActivityMercDetailReq  : PublicReq<QueryActivityMercDetailReqParam>()
