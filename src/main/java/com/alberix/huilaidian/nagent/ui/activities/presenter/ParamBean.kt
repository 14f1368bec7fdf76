/*
 * Mutable holder that updateParam fills from a parameter response before the values are written to
 * local settings. Fields start at the defaults shown, so any entry the response omits keeps its
 * default.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.isEMSPlatFormCode

class ParamBean (
)
{
     val areaCodes= ArrayList<String>()

     val bankIds= ArrayList<String>()
     /**
      * Read once, when the bean is built. A missing phone number becomes an empty string, which
      * then forms the suffix of a storage key.
      */
     val userNo = AppConfig.phoneNo?:""
    //脱敏信息显示开关
    var defaultIsCheckUserNo = isEMSPlatFormCode("05")
    //非绑定主账户允许使用脱敏信息
    var defaultIsMustCheckUserNo =  isEMSPlatFormCode("05")

     //地区信息开关
    var defaultIsOpenAllArea  = true
    //银行信息
    var defaultIsOpenAllBank   = true
     //电子签名开关
    var defaultSupportESign  = true
    //电子签名方式
    var defaultIsUseESign   = "1"
     //是否需要验证银行卡
    var defaultIsCheckBankCard   = true

     //是否需要验证三要素
    var defaultIsCheckThreeElement  = false
     //第二步验证是否需要三要素验证
    var defaultIsCheckThreeElementNext    = true
    //是否需要验证对公账户
    var defaultIsCheckCompany    = false
    //第二步验证是否需要对公账户信息
    var defaultIsCheckCompanyNext    = true

}
