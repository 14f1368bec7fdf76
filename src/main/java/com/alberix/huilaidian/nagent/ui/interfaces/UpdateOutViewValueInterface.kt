/*
 * Declares a callback that receives one String value through update.
 */
package com.alberix.huilaidian.nagent.ui.interfaces

/**
 * describe: 更新页面被展示view需要的值
 *
 */
interface UpdateOutViewValueInterface {
    fun update(value: String)
}
