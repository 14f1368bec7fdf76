/*
 * Diff callback that WriteOffAdapter uses to compare old and new lists.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOff

class WriteOffDiffUtil : DiffUtil.ItemCallback<WriteOff>() {

    /**
     * Compares by reference, so an equal but newly created WriteOff counts as a different item.
     */
    override fun areItemsTheSame(p0: WriteOff, p1: WriteOff): Boolean {
        return p0 === p1
    }

    /**
     * Compares with equals; the annotation silences the lint check on this comparison.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(p0: WriteOff, p1: WriteOff): Boolean {
        return p0 == p1
    }

}
