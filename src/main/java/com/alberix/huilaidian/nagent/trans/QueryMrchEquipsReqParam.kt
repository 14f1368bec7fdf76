/*
 * Holds a single nullable mercId, which stays null until a caller assigns it.
 */
package com.alberix.huilaidian.nagent.trans

class QueryMrchEquipsReqParam {
    var mercId:String? = null  //基础商户号
}
