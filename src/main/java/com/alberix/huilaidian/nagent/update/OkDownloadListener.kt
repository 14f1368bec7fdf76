/*
 * Logging helpers for okdownload tasks, and a factory that turns lambdas into a DownloadListener4.
 * The listener logs the task's folder, name and known total length at start, info-ready and end.
 * It forwards start and end to optional callbacks, and hands the resolved file path and total
 * length to onInfoReady once breakpoint info arrives. It passes every progress offset to
 * onProgress. Connection and per-block events are ignored, so callers that need them must supply
 * their own listener. Only onInfoReady and onProgress are required.
 */
package com.alberix.huilaidian.nagent.update

import com.alberix.huilaidian.nagent.util.TLog
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist

/**
 * Every line goes out under the fixed tag "OkDownloadListener", and the method name falls back to
 * "log".
 */
fun log(method: String = "log", message: String) {
    TLog.d("OkDownloadListener", method, message)
}

fun DownloadTask.logTaskInfo(method: String) {
    log(method, "task.parentFile.absolutePath == ${parentFile.absolutePath}")
    log(method, "filename == $filename")
    // getCurrentInfo's result is handled as nullable, so the total length is logged as null when
    // no info is found.
    val info = StatusUtil.getCurrentInfo(this)
    log(method, "info?.totalLength == ${info?.totalLength}")
}

fun listener(
    onTaskStart: ((DownloadTask) -> Unit)? = null,
    onTaskEnd: ((DownloadTask, EndCause, Exception?) -> Unit)? = null,
    onInfoReady: (String, Long) -> Unit,
    onProgress: (Long) -> Unit
): DownloadListener4 = object : DownloadListener4() {

    override fun taskStart(task: DownloadTask) {
        task.logTaskInfo("taskStart")
        onTaskStart?.invoke(task)
    }

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: Map<String, List<String>>
    ) {
    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: Map<String, List<String>>
    ) {
    }

    override fun blockEnd(task: DownloadTask?, blockIndex: Int, blockInfo: BlockInfo?) {
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        realCause: Exception?,
        model: Listener4Assist.Listener4Model
    ) {
        task.logTaskInfo("taskEnd")
        onTaskEnd?.invoke(task, cause, realCause)
    }

    override fun progressBlock(task: DownloadTask?, blockIndex: Int, increaseBytes: Long) {

    }

    // The current offset is passed through unchanged as the running position, not the bytes added
    // since the last call.
    override fun progress(task: DownloadTask?, currentOffset: Long) {
        onProgress(currentOffset)
    }

    override fun infoReady(
        task: DownloadTask?,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4Assist.Listener4Model
    ) {
        task?.let {
            it.logTaskInfo("infoReady")
            // A null task skips the callback entirely, a missing file yields an empty path, and
            // missing info yields a length of 0.
            val absolutePath = it.file?.absolutePath ?: ""
            val currentInfo = StatusUtil.getCurrentInfo(it)
            onInfoReady.invoke(absolutePath, currentInfo?.totalLength ?: 0)
        }
    }
}
