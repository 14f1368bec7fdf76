/*
 * Builds non-cancelable AlertDialogs from custom layouts: a one-button confirmation and a
 * confirm/cancel tip, with or without a title. Each builder shows the dialog before installing its
 * layout, looks up views on the shown dialog, and wires the buttons to dismiss first and then
 * notify the caller.
 */
package com.alberix.huilaidian.nagent.util

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

object DialogUtil {
    /**
     * This is the callback pair for the two-button dialogs. One method fires per click, after the
     * dialog has been dismissed.
     */
    interface OnOptionChooseListener {
        fun onCancel()

        fun onConfirm()
    }


    @SuppressLint("SetTextI18n")
    fun showTipConfirm(context: Context, msg: CharSequence, onConfirm: () -> Unit): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.common_dialog)
        val alertDialog = builder.create()
        // Both cancel paths are off, so the button is the only way out, apart from dismissing the
        // returned dialog in code.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()

        // The layout is set after show() because AlertDialog installs its own layout when first
        // created, which would replace content set earlier.
        alertDialog.setContentView(R.layout.dialog_show_comfirm)
        // Lookups here use ?., so a layout missing either view silently skips that setup.
        val tvTipDetail = alertDialog.findViewById<TextView>(R.id.tv_tip_detail)
        val btSure = alertDialog.findViewById<Button>(R.id.btn_sure)
        btSure?.text = "确认"
        tvTipDetail?.text = msg
        btSure?.setOnClickListener {
            alertDialog.dismiss()
            onConfirm()
        }

        return alertDialog
    }

    @SuppressLint("SetTextI18n")
    fun showTipDialog(context: Context, title: String = "", msg: String, listener: OnOptionChooseListener): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.common_dialog)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()

        alertDialog.setContentView(R.layout.dialog_show_tip)
        val tvTitle = alertDialog.findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tv_title)
        val tvTipDetail = alertDialog.findViewById<TextView>(R.id.tv_tip_detail)
        val btCancel = alertDialog.findViewById<Button>(R.id.btn_cancel)
        val btSure = alertDialog.findViewById<Button>(R.id.btn_sure)
        // An empty title hides the title view instead of leaving a blank row.
        if (title.isEmpty()) {
            tvTitle?.visibility = View.GONE
        } else {
            tvTitle?.visibility = View.VISIBLE
            tvTitle?.text = title
        }
        // These views are dereferenced with !!, so a missing id throws after the dialog is already
        // on screen.
        btSure!!.text = "确认"
        tvTipDetail!!.text = msg
        btCancel!!.setOnClickListener {
            alertDialog.dismiss()
            listener.onCancel()
        }
        btSure.setOnClickListener {
            alertDialog.dismiss()
            listener.onConfirm()
        }
        return alertDialog
    }

    fun showTipDialog(context: Context, msgid: Int, listener: OnOptionChooseListener): AlertDialog {
        // This resolves to the three-parameter overload. In the titled one, the listener would
        // fall into the msg slot by position and would not type-check.
        return showTipDialog(context, context.getString(msgid), listener)
    }

    @SuppressLint("SetTextI18n")
    fun showTipDialog(context: Context, msg: String, listener: OnOptionChooseListener): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.common_dialog)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()

        alertDialog.setContentView(R.layout.dialog_show_tip)
        val tvTipDetail = alertDialog.findViewById<TextView>(R.id.tv_tip_detail)
        val btCancel = alertDialog.findViewById<Button>(R.id.btn_cancel)
        val btSure = alertDialog.findViewById<Button>(R.id.btn_sure)
        btSure!!.text = "确认"
        tvTipDetail!!.text = msg
        btCancel!!.setOnClickListener {
            alertDialog.dismiss()
            listener.onCancel()
        }
        btSure.setOnClickListener {
            alertDialog.dismiss()
            listener.onConfirm()
        }

        return alertDialog
    }


}
