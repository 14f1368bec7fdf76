/*
 * PublicReq typed by QueryMrchEquipsReqParam, which carries only mercId.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class QueryMrchEquipsReq  : PublicReq<QueryMrchEquipsReqParam>()
