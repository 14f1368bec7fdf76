/*
 * AppConfig keys that toggle UnionPayMerchantAdapter's picture and transaction sections.
 */
package com.alberix.huilaidian.nagent.ui.adapter

const val KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH = "KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH"

const val KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH = "KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH"
