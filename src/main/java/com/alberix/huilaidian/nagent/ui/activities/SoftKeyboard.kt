/*
 * Opens and closes the soft keyboard through InputMethodManager. The Activity versions only
 * forward to the View versions and do nothing for a null view.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘的显示与隐藏
 */
fun Activity.hideSoftKeyboard(view: View?) {
    view?.hideSoftKeyboard()
}

fun Activity.showSoftKeyboard(view: View?) {
    view?.showSoftKeyboard()
}

fun View.hideSoftKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun View.showSoftKeyboard() {
    // Focus is requested first because the input method only serves the focused view.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
