/*
 * A base DownloadListener4 that turns connection and per-block callbacks into no-ops. Subclasses
 * then only need to implement taskStart, taskEnd, infoReady and progress.
 */
package com.alberix.huilaidian.nagent.update

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.listener.DownloadListener4

abstract class SimpleDownloadListener : DownloadListener4() {
    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun blockEnd(task: DownloadTask?, blockIndex: Int, blockInfo: BlockInfo?) {
    }

    override fun progressBlock(task: DownloadTask?, blockIndex: Int, currentBlockOffset: Long) {
    }

}
