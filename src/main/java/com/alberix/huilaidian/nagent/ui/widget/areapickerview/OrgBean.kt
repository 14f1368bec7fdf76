package com.alberix.huilaidian.nagent.ui.widget.areapickerview

class OrgBean {
    /**
     * isLeaf : 叶子结点标记，"0" 表示有下级
     * isNext :是否有下级 false没有  true有
     * isSelect : 是否选中
     */
    var orgNo: String? = null
    var orgName: String? = null
    var isLeaf: String? = null

    /**
     * isNext is derived: true only when isLeaf is exactly "0"; a set value is ignored by the
     * getter.
     */
    var isNext: Boolean = false
        get() = isLeaf == "0"
    var isSelect: Boolean = false
    var isStatus: Boolean = false
    var children: MutableList<OrgBean>? =null

}
