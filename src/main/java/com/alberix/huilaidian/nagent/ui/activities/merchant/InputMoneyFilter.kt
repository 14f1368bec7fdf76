/*
 * Checks the text as it would look after the edit, not only the typed characters. With "12.3" in
 * the field, typing 4 gives "12.34", which is kept, while typing 5 gives "12.345", which is
 * dropped.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额输入：只允许数字和一个小数点，小数点后最多两位，整数部分最多 maxInteger 位
 */
class InputMoneyFilter(private val maxInteger: Int = 9) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        if (result.isEmpty()) return null
        val pattern = Regex("^\\d{0,$maxInteger}(\\.\\d{0,2})?$")
        // Returning null keeps the edit; returning an empty string cancels it.
        return if (pattern.matches(result)) null else ""
    }
}
