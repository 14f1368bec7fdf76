/*
 * Stores one x value with three y series values, all zero by default.
 */
package com.alberix.huilaidian.nagent.ui.bean

class ChartValues {
        @get:JvmName("getxValue")
        @set:JvmName("setxValue")
        var xValue = 0f
        var y1Value = 0f
        var y2Value = 0f
        var y3Value = 0f
}
