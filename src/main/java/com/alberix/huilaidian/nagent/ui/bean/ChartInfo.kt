/*
 * Stores one chart point as two floats starting at zero.
 */
package com.alberix.huilaidian.nagent.ui.bean

class ChartInfo {
        /**
         * Java callers see getxValue and setxValue.
         */
        @get:JvmName("getxValue")
        @set:JvmName("setxValue")
        var xValue = 0f

        @get:JvmName("getyValue")
        @set:JvmName("setyValue")
        var yValue = 0f
}
