/*
 * Declares a callback that receives one Int count through update.
 */
package com.alberix.huilaidian.nagent.ui.interfaces

/**
 * describe: 更新页面被展示view需要的个数
 *
 */
interface UpdateOutViewInterface {
    fun update(size: Int)
}
