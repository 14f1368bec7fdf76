/*
 * Defaults shared by the item widgets: two opaque ARGB text colors and a text size of 14.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.res.ColorStateList

fun defaultColor(): ColorStateList = ColorStateList.valueOf(0xFF333333.toInt())
fun defaultItemTitleColor(): ColorStateList = ColorStateList.valueOf(0xFF818181.toInt())
fun defaultSize():Int = 14
