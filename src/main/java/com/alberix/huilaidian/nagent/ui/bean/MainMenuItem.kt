/*
 * Describes one home menu entry and is Serializable so it can be passed whole. An entry may carry
 * child entries, a grid span and a type value.
 */
package com.alberix.huilaidian.nagent.ui.bean

import java.io.Serializable

/**
 * 首页菜单
 */
class MainMenuItem : Serializable {
    constructor(name: String?, icon: Int) {
        this.name = name
        this.icon = icon
    }

    constructor(name: String, icon: Int, transType: Int) {
        this.name = name
        this.icon = icon
        this.transType = transType
    }

    var name: String? = null
    var paramsKey: String? = null
    var icon: Int = 0
    /**
     * childs can only be set through the six-argument constructor.
     */
    var childs: List<MainMenuItem>? = null
        private set
    var span: Int = 1
    /**
     * Stays 0 when the two-argument constructor is used; it cannot be changed after construction.
     */
    var transType : Int = 0
        private set
    var transTypeValue:String ?= null


    constructor(name: String?, paramsKey: String?, icon: Int, childs: List<MainMenuItem>?, span: Int, transType: Int) {
        this.name = name
        this.paramsKey = paramsKey
        this.icon = icon
        this.childs = childs
        this.span = span
        this.transType = transType
    }

    override fun toString(): String {
        return "MainMenuItem(name=$name, paramsKey='$paramsKey', icon=$icon, childs=$childs, span=$span, transType=$transType)"
    }


}
