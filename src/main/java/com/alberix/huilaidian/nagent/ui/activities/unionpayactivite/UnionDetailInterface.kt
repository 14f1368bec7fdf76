/*
 * Contract for requesting one merchant's details within a given activity.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

interface UnionDetailInterface {
    fun getMerchantDetail(merchantNo: String?, activityId: String?)
}
