/*
 * Holds mercNo as a non-null String, so it can never be null.
 */
package com.alberix.huilaidian.nagent.trans

class QueryActivityMercDetailReqParam {
    var mercNo:String = ""
}
