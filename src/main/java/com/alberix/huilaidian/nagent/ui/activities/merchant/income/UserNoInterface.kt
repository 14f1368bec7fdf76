/*
 * Contract for a presenter that checks the given user number.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

interface UserNoInterface {
    fun checkUserNo(mUserNo:String?)
}
