/*
 * Confirm handler for the merchant info dialog; it starts the activity's modifyMerchantInfo
 * through the ShowMerchantInfoDialog that owns it.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener

/**
 * 修改封装
 */
internal class ModifyMerchantInfoSureListener (private val owner: ShowMerchantInfoDialog) :
    OnSureListener {
    override fun onSure() {
        owner.activity.modifyMerchantInfo()
    }

}
