/*
 * Supplies license name and merchant ID name, either possibly null.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

interface SettleDataView {

    fun getLicName():String?
    fun getMrchIdName():String?

}
