/*
 * Declares a single call that updates a push registration id and has no callback.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

interface JpushInterface {

    fun modifyRegid(regId: String)

}
