/*
 * Small helpers that count Han characters, convert dp/sp to pixels and parse strings to Int
 * leniently.
 */
package com.alberix.huilaidian.nagent.util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.text.Regex

fun String.countHan(): Int{
    var count=0
    for (i in 0 until this.length){
        val item=this[i].toString()
        if(item.matches(Regex("^[\\u4e00-\\u9fa5]{1}$"))){
            count ++
        }
    }
    return count
}

val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,this,Resources.getSystem().displayMetrics)


val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,this,Resources.getSystem().displayMetrics)

/**
 * Null, blank or non-numeric text gives 0.
 */
fun String?.getInt(): Int = this?.trim()?.toIntOrNull() ?: 0

object Utils {

    /**
     * Null, blank or non-numeric text gives 0.
     */
    @JvmStatic
    fun strToInt(str: String?): Int = str.getInt()
}
