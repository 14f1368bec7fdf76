/*
 * Contract for a screen that can show and hide a blocking wait dialog.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

/**
 * 能显示、隐藏等待框的界面
 */
interface DialogControl {
    fun showWaitDialog()

    fun hideWaitDialog()
}
