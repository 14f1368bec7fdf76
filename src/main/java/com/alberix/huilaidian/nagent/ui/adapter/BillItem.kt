/*
 * Supplies the four values a bill row shows and compares.
 */
package com.alberix.huilaidian.nagent.ui.adapter

interface BillItem {

    fun getName(): String
    fun getPhone(): String
    fun getTime(): String
    fun getState(): BillItemState
}
