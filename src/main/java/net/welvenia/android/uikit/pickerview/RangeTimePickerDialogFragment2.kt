/*
 * A dialog fragment that picks a start and an end time with one shared picker, where two checked
 * labels choose which side the picker is editing. A picker scroll writes the picked time into
 * whichever side is checked, and tapping a side loads its time back into the picker. When year and
 * month are shown, the user can switch between month mode and day mode. Each mode keeps its own
 * start and end in rangeTimes, so a switch restores them. Internal updates go through the
 * setMonthRange lambdas, which store the value for the current mode and then assign the property
 * whose setter relabels the view.
 */
package net.welvenia.android.uikit.pickerview

import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import com.zyyoona7.picker.listener.OnPickerScrollStateChangedListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.onClick

class RangeTimePickerDialogFragment2 : TimePickerDialogFragment() {

	/**
	 * 选中的模式是否加粗显示
	 */
	var enableCheckedModeBold = false
	/**
	 * The setter stores cloneTime() of the value. Once the view exists, it writes the value to
	 * ctvStart using getTimeFormat(), or a month, date or time placeholder when the value is null.
	 * Before the view is created, only the field changes.
	 */
	var rangeStartTime: Calendar? = null
		set(rangeStartTime) {
			field = rangeStartTime.cloneTime()
			val format = getTimeFormat()
			val ctvStart = view?.findViewById<CheckedTextView>(R.id.ctvStart)
			ctvStart?.text = when {
				mMonthMode == true -> {
					rangeStartTime?.let { format.format(it.time) } ?: "开始月份"
				}

				mMonthMode == false -> {
					rangeStartTime?.let { format.format(it.time) } ?: "开始日期"
				}

				else -> {
					rangeStartTime?.let { format.format(it.time) } ?: "开始时间"
				}
			}
		}
	/**
	 * Mirror of rangeStartTime for ctvEnd, using the end placeholders.
	 */
	var rangeEndTime: Calendar? = null
		set(rangeEndTime) {
			field = rangeEndTime.cloneTime()
			val format = getTimeFormat()
			val ctvEnd = view?.findViewById<CheckedTextView>(R.id.ctvEnd)
			ctvEnd?.text = when {
				mMonthMode == true -> {
					rangeEndTime?.let { format.format(it.time) } ?: "结束月份"
				}

				mMonthMode == false -> {
					rangeEndTime?.let { format.format(it.time) } ?: "结束日期"
				}

				else -> {
					rangeEndTime?.let { format.format(it.time) } ?: "结束时间"
				}
			}
		}

	/**
	 * 开始及结束时间的展示格式
	 */
	var timeDisplayFormat: SimpleDateFormat? = null

	/**
	 * Runs first on a tap of the end label, before the checked state and the picker change.
	 */
	var onEndCtvTimeClickListener: () -> Unit = {}

	var onStartCtvTimeClickListener: () -> Unit = {}

	/**
	 * 判断是不是picker事件，因为代码也能触发picker事件
	 * 这会在选项更改时去把 [rangeEndTime] or [rangeStartTime] 更改
	 */
	private var isFromPickerEvent = true

	/**
	 * 启用月模式与天模式切换需要存储 [rangeTimes], [rangeTimes] 存储 月模式, 天模式 的 [rangeStartTime] , [rangeEndTime]
	 *
	 *
	 * 其中 TYPE_MONTH_START：存储月模式时的 [rangeStartTime]
	 * TYPE_MONTH_END：存储月模式时的 [rangeEndTime]
	 * TYPE_DAY_START：存储天模式时的 [rangeStartTime]
	 * TYPE_DAY_END：存储天模式时的 [rangeEndTime]
	 *
	 *
	 * 保证切换模式时的 [rangeStartTime]， [rangeEndTime] 正确
	 */
	private val rangeTimes = SparseArray<Calendar>()

	/**
	 * 设置月或天模式时的开始时间
	 */
	private val setMonthRangeStartTime = { isMonthMode: Boolean, value: Calendar? ->
		if (enableSwitchMode) {
			rangeTimes.put(if (isMonthMode) TYPE_MONTH_START else TYPE_DAY_START, value)
		}
		rangeStartTime = value
	}

	/**
	 * 获取月或天模式时的开始时间
	 */
	private val getMonthRangeStartTime = { isMonthMode: Boolean, def: Calendar? ->
		rangeTimes[if (isMonthMode) TYPE_MONTH_START else TYPE_DAY_START] ?: def
	}

	/**
	 * 设置月或天模式时的结束时间
	 */
	private val setMonthRangeEndTime = { isMonthMode: Boolean, value: Calendar? ->
		if (enableSwitchMode) {
			rangeTimes.put(if (isMonthMode) TYPE_MONTH_END else TYPE_DAY_END, value)
		}
		rangeEndTime = value
	}

	/**
	 * 获取月或天模式时的结束时间
	 */
	private val getMonthRangeEndTime = { isMonthMode: Boolean, def: Calendar? ->
		rangeTimes[if (isMonthMode) TYPE_MONTH_END else TYPE_DAY_END] ?: def
	}

	/**
	 * 当前选中的是否为 [rangeStartTime]
	 */
	private fun isCheckedStart(): Boolean =
		requireView().findViewById<CheckedTextView>(R.id.ctvStart)?.isChecked == true

	/**
	 * 启用切换月模式或天模式
	 */
	var enableSwitchMode = true

	/**
	 * 切换天模式时，选择框展示的文字
	 */
	var dayModeText = "按日模式"

	/**
	 * 切换月模式时，选择框展示的文字
	 */
	var monthModeText = "按月模式"

	/**
	 * Called by the positive button with this fragment and the current start and end; either time
	 * may be null if it was never set.
	 */
	var rangeTimePositiveClickListener: (
		fragment: RangeTimePickerDialogFragment2,
		start: Calendar?,
		end: Calendar?
	) -> Unit = { _, _, _ -> }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// 切换模式至少需要年份，以及月份或日期
		enableSwitchMode = showYear && (showMonth || showDay) && enableSwitchMode

		// Stores the preset end under the current mode's key before updateModeDisplay runs. With
		// switching enabled, that call falls back to null for the end, so skipping this step would
		// clear a preset rangeEndTime.
		setMonthRangeEndTime(isMonthMode(), getMonthRangeEndTime(isMonthMode(), rangeEndTime))

		updateModeDisplay()
		initSwitchModeListener()
		initOptionsSelectedListener()
		initCtvListener()

		// The start side is checked first, so early scrolls edit the start and isCheckedStart()
		// reads true.
		requireView().findViewById<CheckedTextView>(R.id.ctvStart)?.let {
			it.isChecked = true
		}
		// Only a preset start moves the picker here.
		rangeStartTime?.let {
			setTime(it)
			initDefPositions()
		}
		setPositiveClickListener { rangeTimePositiveClickListener(this@RangeTimePickerDialogFragment2, rangeStartTime, rangeEndTime) }
		// The mode row is hidden when the narrowed enableSwitchMode is false.
		requireView().findViewById<LinearLayout>(R.id.layoutSwitchMode)?.let {
			it.visibility = if (enableSwitchMode) View.VISIBLE else View.GONE
		}
	}

	private fun initCtvListener() {
		requireView().findViewById<CheckedTextView>(R.id.ctvStart)?.onClick {
			onStartCtvTimeClickListener()
			requireView().findViewById<CheckedTextView>(R.id.ctvStart)?.isChecked = true
			requireView().findViewById<CheckedTextView>(R.id.ctvEnd)?.isChecked = false

			// A null start is filled with the current time, under the current mode's key, so
			// setTime has a value to load.
			rangeStartTime ?: setMonthRangeStartTime(isMonthMode(), Calendar.getInstance())
			setTime(rangeStartTime ?: throw NullPointerException())
			initDefPositions()
		}
		requireView().findViewById<CheckedTextView>(R.id.ctvEnd)?.onClick {
			onEndCtvTimeClickListener()
			requireView().findViewById<CheckedTextView>(R.id.ctvStart)?.isChecked = false
			requireView().findViewById<CheckedTextView>(R.id.ctvEnd)?.isChecked = true

			rangeEndTime ?: setMonthRangeEndTime(isMonthMode(), Calendar.getInstance())
			setTime(rangeEndTime ?: throw NullPointerException())
			initDefPositions()
		}
	}

	private fun initOptionsSelectedListener() {
		// Scroll state 1 marks the start of a scroll, which raises isFromPickerEvent so the
		// selection that follows is treated as the user's.
		mPickerView?.setOnPickerScrollStateChangedListener(object : OnPickerScrollStateChangedListener {
			override fun onScrollStateChanged(scrollState: Int) {
				//滚动开始，每一次都会回调
				if (1 == scrollState) {
					isFromPickerEvent = true
				}
			}
		})

		mPickerView?.setOnOptionsExtSelectedListener { _, _, _, _, _, _, _, _, _, _, _, _ ->
			if (!isFromPickerEvent) return@setOnOptionsExtSelectedListener
			// The picked time goes to the start if ctvStart is checked, otherwise to the end.
			if (isCheckedStart()) setMonthRangeStartTime(isMonthMode(), pickerTime.cloneTime())
			else setMonthRangeEndTime(isMonthMode(), pickerTime.cloneTime())
		}
	}

	/**
	 * 点击切换‘月模式’or'天模式'
	 */
	private fun initSwitchModeListener() {
		// Both mode labels share this listener, and it acts only when the tapped label differs
		// from the current mode. Tapping day in month mode gives true && true; tapping day in day
		// mode fails the first clause because isMonthMode() is false.
		val modeClickListener: (View) -> Unit = {
			val isDayMode = it.id == R.id.tvDayMode
			val isMonthMode = it.id == R.id.tvMonthMode
			if ((!isDayMode || isMonthMode())
				&& (!isMonthMode || !isMonthMode())
			) {
				// The click checks the start side and fills a null start with now, still under the
				// old mode's key, because showDay has not changed yet.
				requireView().findViewById<CheckedTextView>(R.id.ctvStart).performClick()
				// With year and month shown, changing showDay is what flips mMonthMode between
				// true and false.
				showDay = isDayMode
				updateModeDisplay()
				initOptData()
				initPickerData()
				initDefPositions()
			}
		}
		requireView().findViewById<CheckedTextView>(R.id.tvDayMode)?.onClick(modeClickListener)
		requireView().findViewById<CheckedTextView>(R.id.tvMonthMode)?.onClick(modeClickListener)
	}

	private fun updateModeDisplay() {
		// The start saved for the new mode wins; otherwise the current start carries over and is
		// relabelled in the new format.
		setMonthRangeStartTime(isMonthMode(), getMonthRangeStartTime(isMonthMode(), rangeStartTime))
		// With switching enabled the fallback here is null, not the current value. Switching into a
		// mode that has no stored end clears the end time and its label instead of carrying over a
		// value from the other mode.
		setMonthRangeEndTime(isMonthMode(), getMonthRangeEndTime(isMonthMode(), if (enableSwitchMode) null else rangeEndTime))
		// Without switching, the mode labels keep their layout state.
		if (!enableSwitchMode) return
		requireView().findViewById<CheckedTextView>(R.id.tvDayMode)?.text = dayModeText
		requireView().findViewById<CheckedTextView>(R.id.tvMonthMode)?.text = monthModeText
		requireView().findViewById<CheckedTextView>(R.id.tvMonthMode)?.isChecked = mMonthMode == true
		requireView().findViewById<CheckedTextView>(R.id.tvDayMode)?.isChecked = mMonthMode == false
		// Bold marks only the active mode's label.
		if (enableCheckedModeBold) {
			requireView().findViewById<CheckedTextView>(R.id.tvDayMode)?.typeface = if (isMonthMode()) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
			requireView().findViewById<CheckedTextView>(R.id.tvMonthMode)?.typeface = if (isMonthMode()) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
		}
	}

	override fun getCustomViewId(): Int = R.layout.uikit_range_time_picker_dialog_fragment2

	/**
	 * Year and month without day gives true (month mode), and year, month and day gives false (day
	 * mode). Any other combination gives null, which selects the full date-time format and the
	 * time placeholders.
	 */
	private val mMonthMode: Boolean?
		private get() = when {
			showYear && showMonth && !showDay -> true
			showYear && showMonth && showDay -> false
			else -> null
		}

	fun getTimeFormat(): SimpleDateFormat {
		// A caller-supplied timeDisplayFormat overrides the per-mode format.
		if (timeDisplayFormat != null) return timeDisplayFormat!!
		return when {
			mMonthMode == true -> MODE_MONTH_FORMAT
			mMonthMode == false -> MODE_DAY_FORMAT
			else -> MODE_DEF_FORMAT
		}
	}

	/**
	 * The null case counts as not month mode, so the rangeTimes lambdas then use the day keys.
	 */
	fun isMonthMode(): Boolean {
		return mMonthMode == true
	}

	companion object {
		/**
		 * Keys into rangeTimes, one for each mode and side.
		 */
		private const val TYPE_MONTH_START = 0
		private const val TYPE_MONTH_END = 1
		private const val TYPE_DAY_START = 2
		private const val TYPE_DAY_END = 3

		/**
		 * Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale is.
		 */
		private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
		private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
		private val MODE_DEF_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
	}
}
