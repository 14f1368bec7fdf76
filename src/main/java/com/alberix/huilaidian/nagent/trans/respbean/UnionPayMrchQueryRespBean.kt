/*
 * Holds a paged merchant query result, with page counters, status counts and the merchant list;
 * every field may be null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class UnionPayMrchQueryRespBean(
        val page: Int? = null,
        val pageSize: Int? = null,
        val totalSize: Int? = null,
        val mrchNum: Int? = null,
        val pendingNum: Int? = null,
        val standardNum: Int? = null,
        val mrchInfos: List<MrchInfo>? = null
)
