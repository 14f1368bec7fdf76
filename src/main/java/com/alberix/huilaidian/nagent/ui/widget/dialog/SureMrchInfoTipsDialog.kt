/*
 * Shows a risk-warning confirmation dialog. Constructor flags decide whether the company and
 * element sections appear, and the submit button unlocks only after a countdown. onViewCreated
 * builds the content, wires both buttons and starts a Runnable that reposts itself on the view.
 * Pressing submit dismisses the dialog, then notifies the listener set through setOnSureListener.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener

import net.welvenia.android.uikit.dialog.AlertDialogFragment

class SureMrchInfoTipsDialog(private val withCompany:Boolean =false,private val withYaoSu:Boolean=true, private val withCompanyError:String ="")
    : AlertDialogFragment() {

    var onSureListener: OnSureListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_sure_mrch_info_tips)
        if(!withCompany){
            requireView().findViewById<TextView>(R.id.tvCompanyTitle)?.visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tvCompany)?.visibility=View.GONE
        }else {
            // withCompanyError follows a red-coloured prefix, and the whole string is parsed in
            // HtmlCompat legacy mode.
            val htmlCompany="<font color=\"#FF0000\">可能导致商户进件失败</font>，${withCompanyError}"
            requireView().findViewById<TextView>(R.id.tvCompany)?.text= HtmlCompat.fromHtml(htmlCompany,HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        if(!withYaoSu){
            requireView().findViewById<TextView>(R.id.tvYaosuTitle)?.visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tvYaosu)?.visibility=View.GONE
        }
        // The text is set even when the section was hidden above; this changes only content, not
        // visibility.
        requireView().findViewById<TextView>(R.id.tvYaosu)?.text= HtmlCompat.fromHtml("<font color=\"#FF0000\">可能导致商户无法正常结算</font>，请核实以下信息：姓名、身份证号、结算帐号",HtmlCompat.FROM_HTML_MODE_LEGACY)

        // The Runnable below captures this counter: starting at 10, the button shows 10 down to 1
        // at one-second steps, then enables.
        var countDown=10

        setTitle("风险警告")
        setNegativeButton("返回修改") { _, _ ->
            dismiss()
        }
        setPositiveButton("仍然提交") { _, _ ->
            dismiss()
            // Runs after dismiss; with a null listener, submit only closes the dialog.
            onSureListener?.onSure()
        }
        setPositiveButtonEnabled(false)
        // Keep the positive button disabled while counting down once per second
        object :Runnable{
            override fun run() {
                if(countDown>0){
                    setPositiveButtonEnabled(false)
                    setPositiveButtonText("仍然提交 （${countDown}）")
                    countDown--
                    view?.postDelayed(this,1000)
                }else{
                    setPositiveButtonEnabled(true)
                    setPositiveButtonText("仍然提交")
                }
            }
        }.run()
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnSureListener(onSureListener: OnSureListener):SureMrchInfoTipsDialog {
        this.onSureListener = onSureListener
        return this
    }
}
