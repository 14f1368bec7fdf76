package com.alberix.huilaidian.nagent.util

import android.text.TextUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object AmountUtil {
    private fun addComma(str: String): String {
        var parament = ""
        // The string is reversed so that groups of three are cut from the right. For example,
        // "1234567" becomes "7654321", then "765,432,1", then "1,234,567" after reversing back.
        val `val` = StringBuilder(str).reverse().toString()
        val length = `val`.length
        for (i in 0 until length) {
            if (i * 3 + 3 > `val`.length) {
                parament += `val`.substring(i * 3, `val`.length)
                break
            }
            parament += `val`.substring(i * 3, i * 3 + 3) + ","
        }
        // When the length is a multiple of three, the loop leaves a trailing comma, as in "123456"
        // giving "654,321,".
        if (parament.endsWith(",")) {
            parament = parament.substring(0, parament.length - 1)
        }
        return StringBuilder(parament).reverse().toString()
    }

    fun addDot(dollar: String): String {
        if (TextUtils.isEmpty(dollar))
            return ""
        if (!dollar.contains("."))
            return addComma(dollar)
        // Only the text before the first dot is grouped, and the fraction is appended unchanged.
        val integer = dollar.substring(0, dollar.indexOf("."))
        val newStr = addComma(integer)

        return newStr + dollar.substring(
            dollar.indexOf("."),
            dollar.length
        )
    }

    /**
     * 格式化为两位小数
     */
    fun toDollar(cent: Double): String {
        // The pattern gives at least one integer digit and exactly two decimals, and DecimalFormat
        // uses the default locale's separators.
        val df = DecimalFormat("######0.00")
        return df.format(cent)
    }

    /**
     * 元金额保留两位小数（四舍五入），无千分位，如 9.999 为 "10.00"
     */
    fun yuan2formatYuan(yuan: Double): String =
        BigDecimal(yuan.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()


}

/**
 * 元金额保留两位小数，如 "12.5" 为 "12.50"；空为 "0.00"，非数字原样返回
 */
fun String?.yuan2formatYuan(): String {
    if (this.isNullOrBlank()) return AmountUtil.yuan2formatYuan(0.0)
    val amount = this.trim().toDoubleOrNull() ?: return this
    return AmountUtil.yuan2formatYuan(amount)
}

/**
 * A distinct JVM name keeps this from clashing with the extension, which also compiles to a static
 * yuan2formatYuan(String).
 */
@JvmName("yuan2formatYuanOf")
fun yuan2formatYuan(yuan: String?): String = yuan.yuan2formatYuan()
