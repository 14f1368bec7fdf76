package com.alberix.huilaidian.nagent.common

/**
 * 类型值与其名称
 */
data class TypeValue(val value: String, val name: String)
