/*
 * Small helpers for number text and for a one-second countdown run in a coroutine scope.
 */
package com.alberix.huilaidian.nagent.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun doubleToString(d: Double, decimalNum: Int = 3): String {
    // Uses the default locale, so 1.23456 gives "1.235" or "1,235".
    return String.format("%." + decimalNum + "f", d)
}

fun String?.getDouble(): Double {
    // Text that is not numeric throws NumberFormatException.
    return if (null == this || this.isEmpty()) 0.0 else this.toDouble()
}

/**
 * 倒计时,每秒回调一次剩余次数,结束后回调finishedListener
 */
fun CoroutineScope.timeDown(count: Int = 60, processListener: (Int) -> Unit, finishedListener: () -> Unit) {
    launch {
        // A count of 0 or less skips the loop, and finishedListener runs at once.
        for (c in count downTo 1) {
            TLog.d("TAG", "timeDown", "倒计时次数" + c)
            processListener(c)
            delay(1000)
        }
        finishedListener()
    }
}
