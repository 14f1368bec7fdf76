/*
 * Holds one selectable item: its index, title view, underline view and a mutable flag that
 * checkSameClick sets and clears.
 */
package com.alberix.huilaidian.nagent.ui.widget.select

import android.view.View
import android.widget.TextView

data class SelectItemBean(
        var position: Int,
        var title: TextView?,
        var viewLine: View?) {
    var isSlect: Boolean = false
}
