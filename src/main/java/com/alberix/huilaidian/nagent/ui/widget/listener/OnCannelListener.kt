/*
 * Callback contract with a single no-argument method, onCannel, for implementers to handle.
 */
package com.alberix.huilaidian.nagent.ui.widget.listener

interface OnCannelListener {
    fun onCannel()
}
