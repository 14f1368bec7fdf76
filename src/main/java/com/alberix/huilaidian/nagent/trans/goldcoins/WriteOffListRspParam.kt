/*
 * Returns one page of WriteOff rows with the total count for paging.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class WriteOffListRspParam {
    var total: Int = 0 //总记录数（默认0）
    var writeOffList: List<WriteOff>? = null//核销列表
    var currentPage: Int = 1    //当前页
    var pageSize: Int = 10//每页条数
}
