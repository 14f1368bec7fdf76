/*
 * Exposes a top-level address lookup by area code, delegating to AddressUtils and returning its
 * nullable result unchanged.
 */
@file:JvmName("MrchInfoPresenterKt")

package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBean
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils

fun getAddres(areaCode: String): AddressBean? {
      return AddressUtils.getAddresByAreaCod(areaCode)
  }
