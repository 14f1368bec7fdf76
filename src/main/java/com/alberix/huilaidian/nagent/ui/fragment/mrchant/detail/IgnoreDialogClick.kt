/*
 * A singleton DialogInterface callback whose invoke does nothing.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.content.DialogInterface

internal object IgnoreDialogClick : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {

    }

}
