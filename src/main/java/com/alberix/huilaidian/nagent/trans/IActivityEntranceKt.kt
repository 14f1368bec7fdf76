/*
 * Relative endpoint path for fetching activity entrances, exposed under a fixed JVM class name.
 */
@file:JvmName("IActivityEntranceKt")

package com.alberix.huilaidian.nagent.trans

const val URL_ACTIVITY_ENTRANCE = "common/getActivityEntrance"
