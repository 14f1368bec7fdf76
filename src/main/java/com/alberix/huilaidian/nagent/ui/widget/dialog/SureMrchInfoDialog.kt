/*
 * Shows a confirmation dialog of a merchant's registration data from bean and, when mrchCheckInfo
 * holds check results, adds warning lines for a failed settlement check or a failed
 * business-licence query. onViewCreated drives everything: it calls initTips, and the two flags it
 * returns decide whether the next button waits for a countdown or stays disabled. The same flags
 * decide whether pressing it opens SureMrchInfoTipsDialog or calls the listener directly. initTips
 * also rebuilds companyError, which is handed on to that follow-up dialog.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener

import kotlin.Pair

import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp
import net.welvenia.android.postar.certification.isSuccess
import net.welvenia.android.postar.certification.notFound
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class SureMrchInfoDialog(
    internal var bean: MrchRegReqBean? = null,
    internal val mrchCheckInfo: Pair<CertServiceResp?, CompanyQueryResp?>? = null,
) : AlertDialogFragment() {

    /**
     * When no listener is set, the next button only dismisses the dialog.
     */
    private var onSureListener: OnSureListener? = null
    /**
     * Labels of the failed company checks, joined by "、"; initTips rebuilds it and leaves it empty
     * when the company tip is not shown.
     */
    var companyError: String = ""
    /**
     * Joins with "、" only after the first item, e.g. "" + "企业状态" gives "企业状态", then adding "法人姓名"
     * gives "企业状态、法人姓名".
     */
    private fun addString(oldStr: String, addStr: String): String {
        return "$oldStr${if (oldStr.isNotEmpty()) "、" else ""}$addStr"
    }

    /**
     * Disables the next button and reschedules itself every second through tvBusLicName's
     * postDelayed, showing the count from 10 down to 1. On the eleventh run, about ten seconds
     * later, it re-enables the button with the plain label.
     */
    private fun countNext() {
        var countDown = 10
        setPositiveButtonEnabled(false)
        val task = object : Runnable {
            override fun run() {
                // Stops the chain once the fragment's view is gone, so requireView below is not
                // reached after the dialog has closed.
                if (view == null) return
                if (countDown > 0) {
                    setPositiveButtonEnabled(false)
                    setPositiveButtonText("下一步 （$countDown）")
                    countDown--
                    requireView().findViewById<TextView>(R.id.tvBusLicName)?.postDelayed(this, 1000)
                } else {
                    setPositiveButtonEnabled(true)
                    setPositiveButtonText("下一步")
                }
            }
        }
        task.run()
    }


    /**
     * Shows the tip lines and returns (company tip shown, settlement tip shown), in that order.
     */
    private fun initTips(bean: MrchRegReqBean): Pair<Boolean, Boolean> {
        val isCardInfoShowTips =
            mrchCheckInfo?.let { it.first?.run { isSuccess() } } == false
        // The company section opens only when the query succeeded or reported not found; a null
        // result or any other outcome gives no company tip.
        val isCompanyShowTips = mrchCheckInfo?.let { it.second?.run { isSuccess() || notFound() } } ?: false
        var isCompanyIsShowTips = false
        if (isCardInfoShowTips) {
            //显示结算信息提示
            requireView().findViewById<TextView>(R.id.tv_settAccBankName_tips).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_settAccBankName_tips).setTips("结算信息校验不通过，可能导致无法正常结算，请核实结算人姓名、身份证、结算账号是否一致")
        }
        if (isCompanyShowTips) {
            //显示营业执照提示
            requireView().findViewById<TextView>(R.id.tv_bus_lic_no_tips).visibility = View.VISIBLE
            // second is non-null here because isCompanyShowTips requires it.
            val companyTipsStr = companyFailReason(mrchCheckInfo?.second!!, bean.busLicName, bean.mrchIdName)
            companyError = ""
            getCompanyErrorList(mrchCheckInfo?.second!!, bean.busLicName, bean.mrchIdName).forEach {
                companyError = addString(companyError, it)
            }
            // The returned company flag needs an actual reason, so a query whose status and both
            // names pass does not count as a tip.
            if (!companyTipsStr.isNullOrEmpty()) {
                isCompanyIsShowTips = true
                requireView().findViewById<TextView>(R.id.tv_bus_lic_no_tips).setTips(companyTipsStr)
            }
        }
        return Pair(isCompanyIsShowTips, isCardInfoShowTips)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun TextView.setTips(text: String) { //设置带图标文本
        // The four-character "icon" placeholder is covered by the image span below, and the two
        // spaces keep the text apart from the icon.
        val spannableString = SpannableString(
            "icon" + "  " + text
        )
        val drawable = requireContext().run {
            val drawable =resources.getDrawable(R.mipmap.icon_input_mrch_info_tips)
            // An image span draws nothing sensible without bounds, so the drawable is sized to its
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            drawable
        }
        val imageSpan = VerticalImageSpan(drawable)
        spannableString.setSpan(
            imageSpan, 0, "icon".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setText(spannableString)
    }

    /**
     * Passes the pair in initTips order (company, then settlement), together with the current
     * companyError.
     */
    internal fun showSureMrchInfoTipsDialog(showTips: Pair<Boolean, Boolean>, onSureListener: OnSureListener) {
        SureMrchInfoTipsDialog(showTips.first, showTips.second, companyError)
            .setOnSureListener(onSureListener)
            .show(requireFragmentManager(), "sure")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_sure_mrch_info)
        bean?.let { mBean ->
            val initTips = initTips(mBean)
            setTitle("请确认")
            setPositiveButton("下一步") { dialog, _ ->
                onSureListener?.let {
                    // This dialog is dismissed before the tips dialog opens or onSure runs.
                    dialog.dismiss()
                    if (initTips.first || initTips.second) {
                        showSureMrchInfoTipsDialog(initTips, it)
                    } else {
                        it.onSure()
                    }
                } ?: dismiss()
            }
            setNegativeButton("取消") { _, _ ->
                dismiss()
            }
            if (initTips.first || initTips.second) {
                // Both tips need both config flags; only the settlement tip needs
                // KEY_IS_CHECK_THREE_ELEMENT_NEXT; only the company tip needs
                // KEY_IS_CHECK_THREE_COMPANY_NEXT. Each flag defaults to true, so with no stored
                // values every case counts down.
                if ((initTips.first && (AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_COMPANY_NEXT", true)
                            && AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT_NEXT", true)
                            && initTips.second)
                            || (!initTips.first && initTips.second && AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT_NEXT", true))
                            || (initTips.first && AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_COMPANY_NEXT", true) && !initTips.second)
                    )
                ) {
                    countNext()
                } else {
                    // Without the countdown the button is never re-enabled, so the user can only
                    // cancel.
                    setPositiveButtonEnabled(false)
                }
            }
            requireView().findViewById<TextView>(R.id.tvMrchType).text =
                MrchType.getNameByCode(mBean.mrchType ?: "")
            // Every type except TYPE_SMALL shows the licence row with number and name.
            when (mBean.mrchType) {
                MrchType.TYPE_COMPANY -> {
                    requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusLicNo)
                        .setText(mBean.busLicNo)
                    requireView().findViewById<TextView>(R.id.tvBusLicName)
                        .setText(mBean.busLicName)
                }

                MrchType.TYPE_PERSON -> {
                    requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusLicNo)
                        .setText(mBean.busLicNo)
                    requireView().findViewById<TextView>(R.id.tvBusLicName)
                        .setText(mBean.busLicName)
                }

                // Small merchants have no licence row at all.
                MrchType.TYPE_SMALL -> {
                    requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility =
                        View.GONE
                }

                MrchType.TYPE_OTHER, MrchType.TYPE_GOVERMENT -> {
                    requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusLicNo)
                        .setText(mBean.busLicNo)
                    requireView().findViewById<TextView>(R.id.tvBusLicName)
                        .setText(mBean.busLicName)
                    // For these types the number is labelled as a certificate number instead of a
                    // licence number.
                    requireView().findViewById<TextView>(R.id.tvBusLicNoTitle)
                        .setText("证件编号")
                }

                else -> {
                    requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusLicNo)
                        .setText(mBean.busLicNo)
                    requireView().findViewById<TextView>(R.id.tvBusLicName)
                        .setText(mBean.busLicName)
                }
            }
            val mrchCheckInfo = mrchCheckInfo
            if (mrchCheckInfo != null && mrchCheckInfo.first != null) {
                mrchCheckInfo.first!!.isSuccess()
            }
            requireView().findViewById<TextView>(R.id.tvStoreName)
                .setText(mBean.storeName)
            requireView().findViewById<TextView>(R.id.tvMrchIdName)
                .setText(mBean.mrchIdName)
            requireView().findViewById<TextView>(R.id.tvSettAccBankName)
                .setText(mBean.settAccBankName)
            requireView().findViewById<TextView>(R.id.tvSettBankAccNo)
                .setText(mBean.settBankAccNo)
        }
    }

    fun setOnSureListener(onSureListener: OnSureListener): SureMrchInfoDialog {
        this.onSureListener = onSureListener
        return this
    }
}
