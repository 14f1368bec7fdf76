/*
 * Contract for loading merchant lists from a FilterParams builder block and releasing
 * subscriptions on destroy.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

interface IEquipMrchRegListPresenter {
    fun getMrchRegMrchLists(init: FilterParams.() -> Unit)

    fun onDestroy()
}
