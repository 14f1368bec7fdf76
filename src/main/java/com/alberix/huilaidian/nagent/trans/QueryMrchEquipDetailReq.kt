/*
 * PublicReq typed by QueryMrchEquipDetailReqParam, which holds the terminal number, device type
 * and merchant number.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class QueryMrchEquipDetailReq : PublicReq<QueryMrchEquipDetailReqParam>()
