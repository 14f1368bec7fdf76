/*
 * One numbered help step with description text and a local image resource.
 */
package com.alberix.huilaidian.nagent.ui.adapter

data class HelpChildBean(
        var step:Int = 0,
        var desc:String = "",
        var resId:Int = 0,//本地图片
)
