/*
 * Callback for bank lookups that receives a bank list which may be null. Failures arrive through
 * IBaseView methods.
 */
package com.alberix.huilaidian.nagent.ui.activities.bank

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.BankInfo

import java.util.ArrayList

interface BankView:IBaseView {
    fun getBankInfoSuccess(bankList:ArrayList<BankInfo>?)
}
