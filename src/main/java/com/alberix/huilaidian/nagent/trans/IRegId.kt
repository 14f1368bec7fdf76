/*
 * Declares a single top-level relative endpoint path constant without slashes.
 */
package com.alberix.huilaidian.nagent.trans

const val URL_MODIFY_REG_ID = "modifyRegId"
