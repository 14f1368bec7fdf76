/*
 * Callback that receives the zero-based position of a newly selected item from either select view.
 */
package com.alberix.huilaidian.nagent.ui.widget.select

interface OnSelectListener {
    fun onSelect(position: Int)
}
