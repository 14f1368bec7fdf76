// Stand-in for the UI kit net.welvenia.android.uikit (not served): its top-level view helpers.
package net.welvenia.android.uikit

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt

fun View.onClick(block: (View) -> Unit) = setOnClickListener { block(it) }

fun Context.toast(message: CharSequence?) {
    ToastUtils.init(this)
    ToastUtils.show(message ?: "", Toast.LENGTH_SHORT)
}

fun Fragment.toast(message: CharSequence?) {
    context?.toast(message)
}

val Int.dpInt: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
