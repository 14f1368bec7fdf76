/*
 * Runs the block now if the view exists; otherwise waits on a background thread, then posts it to
 * the main thread.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import kotlin.concurrent.thread

fun <T : BaseFragment> T.waitViewCreated(block: T.() -> Unit) {
    if (countDownLatch.count.toInt() == 0) {
        block()
    } else {
        thread {
            countDownLatch.await()
            mainHandler.post { block() }
        }
    }
}
