/*
 * Callback contract that hands one String value to its implementer through onNext.
 */
package com.alberix.huilaidian.nagent.ui.widget.listener

interface OnNextListener {
    fun onNext(value: String)
}
