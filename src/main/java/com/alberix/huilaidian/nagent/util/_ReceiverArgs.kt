/*
 * Kotlin compiles these into static methods of _ReceiverArgsKt, so Java reaches the helpers
 * without an extension receiver. Two extra subscribeBy overloads also accept onSuccess and onFail
 * as parameter names.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import android.view.View
import androidx.fragment.app.Fragment
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

// Forms of the extension helpers that some callers use with the receiver passed as the first
// argument; each one calls the extension.

fun callPhone(context: Context, phoneNo: String) = context.callPhone(phoneNo)

/**
 * count defaults to 60; both listeners go straight to the scope's timeDown.
 */
fun timeDown(scope: CoroutineScope, count: Int = 60, processListener: (Int) -> Unit, finishedListener: () -> Unit) =
    scope.timeDown(count, processListener, finishedListener)

/**
 * Arguments follow the extension's order: image URL, then the click and close listeners.
 */
fun showAdverDialog(
    fragment: Fragment,
    adsImgUrl: String,
    adsOnClickListener: (View) -> Unit,
    adsOnCloseListener: (View) -> Unit
) = fragment.showAdverDialog(adsImgUrl, adsOnClickListener, adsOnCloseListener)

fun disposableClose(owner: Any) = owner.disposableClose()

/**
 * Both listeners default to doing nothing, so callers pass only those they need.
 */
fun showPickerTimeView(
    fragment: Fragment,
    mRangeStartTime: Calendar?,
    mRangeEndTime: Calendar?,
    selectEnd: Boolean,
    mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit = { _, _, _ -> },
    mTimePositiveClickListener: (TimePickerDialogFragment, Calendar) -> Unit = { _, _ -> }
) = fragment.showPickerTimeView(mRangeStartTime, mRangeEndTime, selectEnd, mRangeTimePositiveClickListener, mTimePositiveClickListener)

fun copyNewCalendar(calendar: Calendar?): Calendar? = calendar.copyNewCalendar()

/**
 * On the JVM this has the same parameter types as the onFail extension below, which is why that
 * one carries its own JvmName; leaving out onError sends errors to onError with the view.
 */
fun <T : PublicRsp<*>> subscribeBy(
    observable: Observable<T>,
    view: IBaseView?,
    onError: (Throwable) -> Unit = { onError(view, it) },
    onNext: (T) -> Unit
): Disposable = observable.subscribeBy(view, onError, onNext = onNext)

// Named the way WriteOffImpl and JpushImpl call it: the view as activity, the handler as onSuccess.
fun <T : PublicRsp<*>> Observable<T>.subscribeBy(activity: IBaseView? = null, onSuccess: (T) -> Unit): Disposable =
    subscribeBy(activity, onNext = onSuccess)

// Named the way UnionModifyPresenter calls it: onFail takes the transport error.
@JvmName("subscribeByOnFail")
fun <T : PublicRsp<*>> Observable<T>.subscribeBy(activity: IBaseView? = null, onFail: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
    subscribeBy(activity, onError = onFail, onNext = onSuccess)

/**
 * Java callers reach this one as autoCloseOf.
 */
@JvmName("autoCloseOf")
fun autoClose(disposable: Disposable, any: Any) = disposable.autoClose(any)

/**
 * Forwards to text.getDouble(), null receiver included.
 */
fun getDouble(text: String?): Double = text.getDouble()
