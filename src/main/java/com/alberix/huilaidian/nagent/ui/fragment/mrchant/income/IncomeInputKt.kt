/*
 * Helpers for the merchant income forms: a yyyy-MM-dd date formatter and a character filter for
 * name inputs.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.text.InputFilter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.welvenia.android.uikit.form.UIKitFormItemInput

/**
 * 进件日期格式，长期有效的截止日期为 9999-12-31
 */
fun getTime(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)

/**
 * 名称类输入禁止空格和特殊字符，只保留文字、数字和括号、间隔号、横线
 */
fun UIKitFormItemInput.setInhibitInputSpaChat() {
    // Chinese characters count as letters, so pasting "A B@1" keeps "AB1". A null result accepts
    // the input unchanged.
    val filter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() || it in "()（）·-" }
        if (kept.length == end - start) null else kept
    }
    // The filter is appended, so existing filters such as length limits stay in effect.
    editText.filters = editText.filters + filter
}

/**
 * The extension compiles to the same JVM signature, so this Java-facing wrapper needs a different
 * name.
 */
@JvmName("setInhibitInputSpaChatOf")
fun setInhibitInputSpaChat(input: UIKitFormItemInput) = input.setInhibitInputSpaChat()
