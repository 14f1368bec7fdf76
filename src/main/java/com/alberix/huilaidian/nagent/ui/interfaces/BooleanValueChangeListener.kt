/*
 * Declares a callback that receives one Boolean value through onChange.
 */
package com.alberix.huilaidian.nagent.ui.interfaces

/**
 * describe: 数值变化监听
 *
 */
interface BooleanValueChangeListener {
    fun onChange(value: Boolean)
}
