/*
 * PublicRsp typed by QueryActivityMercDetailRespParam, whose limitUse formats the used quota.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class QueryActivityMercDetailResp : PublicRsp<QueryActivityMercDetailRespParam>()
