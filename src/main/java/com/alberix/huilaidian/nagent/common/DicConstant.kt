/*
 * Six preference-style key names, paired old and new for the industry, area and bank tables. Each
 * value equals its own constant name.
 */
package com.alberix.huilaidian.nagent.common

const val KEY_VERSION_INDUSTRY_INFO_OLD = "KEY_VERSION_INDUSTRY_INFO_OLD"
const val KEY_VERSION_INDUSTRY_INFO_NEW = "KEY_VERSION_INDUSTRY_INFO_NEW"

const val KEY_VERSION_AREA_OLD = "KEY_VERSION_AREA_OLD"
const val KEY_VERSION_AREA_NEW = "KEY_VERSION_AREA_NEW"

const val KEY_VERSION_BANK_OLD = "KEY_VERSION_BANK_OLD"
const val KEY_VERSION_BANK_NEW = "KEY_VERSION_BANK_NEW"
