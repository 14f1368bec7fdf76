/*
 * The title stays private and is read through getShowTitle; baseUrl may be null.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow

/**
 * 商户图片：名称和图片地址
 */
class ShowImageBean(private val title: String, val baseUrl: String?) {
    fun getShowTitle(): String = title
}
