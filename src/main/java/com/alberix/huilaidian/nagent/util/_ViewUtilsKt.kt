/*
 * Extension helpers for Android views: capping typed text with a TextWatcher that cuts the text
 * and reports the cut result, dropping clicks when CanClickUtils refuses them, opening the dialer,
 * taking the last path segment of a URL, and changing single padding sides. The helpers share no
 * state.
 */
@file:JvmName("_ViewUtilsKt")

package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.annotation.Px

import net.welvenia.android.uikit.form.UIKitFormItemInput

fun EditText.addMaxTextLength(length: Int, onTextChanged: (CharSequence?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Null text counts as length 0, so it is never cut. With length 5, typing "abcdefg"
            // leaves "abcde" with the cursor at 5, and the callback gets "abcde".
            if (s?.length ?: 0 > length) {
                val s1 = s?.subSequence(0, length)?.toString()
                // setText fires this watcher again, but the new text is within the limit, so the
                // branch does not repeat. setText puts the cursor at the start: it goes back to the end.
                setText(s1)
                setSelection(length)
                onTextChanged(s1)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun afterTextChanged(s: Editable?) = Unit
    })
}

fun UIKitFormItemInput.addMaxTextLength(length: Int, onTextChanged: (CharSequence?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s?.length ?: 0 > length) {
                val s1 = s?.subSequence(0, length)?.toString()
                setText(s1)
                // The cursor is set on the inner editText, because the form item wraps it.
                editText.setSelection(length)
                onTextChanged(s1)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun afterTextChanged(s: Editable?) = Unit
    })
}

//点击事件防连点
fun View.onClick(block: (View) -> Unit) {
    setOnClickListener {
        // The block runs only when CanClickUtils.isCanClick() returns true.
        if (CanClickUtils.isCanClick()) {
            block(it)
        }
    }
}

fun Context.callPhone(phoneNo: String) {
    // An empty number does nothing. ACTION_DIAL only opens the dialer with the number filled in.
    if (phoneNo.isNotEmpty()) {
        val phoneIntent = Intent()
        phoneIntent.action = Intent.ACTION_DIAL
        phoneIntent.data = Uri.parse("tel:$phoneNo")
        startActivity(phoneIntent)
    }
}

//截取 URL 最后一段作为 ID
fun getUrlId(urlStr: String?): String? {
    // Null or empty input gives "", not null.
    return if (urlStr.isNullOrEmpty()) {
        ""
    } else {
        val parts = urlStr.split("/").toTypedArray()
        // "a/b/c" gives "c". A trailing slash, as in "a/b/", gives "" because split keeps the
        // empty last part.
        parts[parts.size - 1]
    }
}

/**
 * The defaults are the current padding, so updatePadding(top = 8) changes only the top.
 */
fun View.updatePadding(
        @Px left: Int = paddingLeft,
        @Px top: Int = paddingTop,
        @Px right: Int = paddingRight,
        @Px bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}
