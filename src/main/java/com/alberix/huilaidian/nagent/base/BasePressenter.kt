/*
 * Base presenter that receives the older TransResult request callbacks and passes them to an
 * optional view, always hiding progress before reporting a failure or onError1101. It also builds
 * date-only filter options and formats their range for requests.
 */
package com.alberix.huilaidian.nagent.base

import com.alberix.huilaidian.nagent.trans.TransResult
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 公共的 Presenter：持有视图；作为旧版请求的回调，把进度与失败交给视图
 */
open class BasePressenter(internal open var baseView: IBaseView?) : TransResult {

    /** 只有起止日期的筛选条件 */
    @get:JvmName("dateFilterOptionsValue")
    val dateFilterOptions: FilterOptions
        get() = getDateFilterOptions()

    /**
     * Builds a new FilterOptions on every call, so callers can change the result without affecting
     * each other.
     */
    fun getDateFilterOptions() = FilterOptions().apply { selectDate = true }

    /** 筛选的起止日期（yyyyMMdd）：下标 0 为结束日期，1 为开始日期，未选为 null */
    fun getAgentSelectTime(options: FilterOptions): List<String?> {
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // The end date comes first and the start date second, matching the index rule above; a
        // missing date stays null rather than becoming an empty string.
        return listOf(options.endDate?.let { format.format(it) }, options.startDate?.let { format.format(it) })
    }

    override fun onStart(msg: String?) {
        baseView?.showProgress(msg)
    }

    override fun onSuccess(obj: Any?) {
        baseView?.hideProgress()
    }

    override fun onFail(code: String?, message: String?) {
        baseView?.hideProgress()
        baseView?.onFail(code, message)
    }

    override fun onError1101() {
        baseView?.hideProgress()
        baseView?.onError1101()
    }
}
