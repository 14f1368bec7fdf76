/*
 * Callback contract with a single no-argument method, onCancel, for implementers to handle.
 */
package com.alberix.huilaidian.nagent.ui.widget.listener

interface OnCancelListener {
    fun onCancel()
}
