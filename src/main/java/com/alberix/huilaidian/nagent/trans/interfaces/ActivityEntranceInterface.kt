/*
 * Declares one activity-entrance call whose success callback receives no data.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

/**
 * @description 活动入口
 */
interface ActivityEntranceInterface {
    fun getEntrance(onSuccess: () -> Unit)
}
