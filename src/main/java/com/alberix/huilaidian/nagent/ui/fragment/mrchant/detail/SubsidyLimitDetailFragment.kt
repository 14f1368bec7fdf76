/*
 * Shows a merchant's subsidy limit details: a header with the activity period, type and totals,
 * and one row of quotas for each payment channel. initData builds a SubsidyLimitImpl with this
 * fragment as its host, reads the merchant from the activity intent and requests the data. The
 * success callback hides the no-data panel and fills the header and channel rows; failures come
 * back through onFail. The refresh button reloads the data and starts a countdown that disables
 * the button until it ends. Jobs started in this fragment's own scope are cancelled when its view
 * is destroyed.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.LimitSubTransType
import com.alberix.huilaidian.nagent.trans.LimitType
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailRespParam
import com.alberix.huilaidian.nagent.trans.SubLimitQuota
import com.alberix.huilaidian.nagent.trans.impl.SubsidyLimitImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SubsidyLimitDetailInterface
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.KEY_MERCHANT_BEAN
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.yuan2formatYuan
import com.alberix.huilaidian.nagent.util.timeDown
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

import net.welvenia.android.uikit.toast
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * Delegates CoroutineScope to MainScope(), so work launched from this fragment runs on the main
 * dispatcher and can be cancelled as one group.
 */
class SubsidyLimitDetailFragment : BaseFragment(), CoroutineScope by MainScope() {


    /**
     * Set in initData and null before then, so getLimit does nothing if it is called earlier.
     */
    private var subsidyLimit: SubsidyLimitDetailInterface? = null

    /**
     * Taken from the hosting activity's intent; when it is missing, getLimit sends an empty
     * merchant number.
     */
    private var mrchBean: MrchantBean? = null

    private fun getLimit() {
        subsidyLimit?.apply {
            // The callback value may be null: updateActivityDetail then leaves the header
            // unchanged, and a null quota list updates no channel rows.
            getLimitDetail(
                mrchBean?.outMrchNo ?: ""
            ) {
                // Hides the no-data panel again in case an earlier onFail with code 3005 made it
                // visible.
                requireView().findViewById<LinearLayout>(R.id.lineNoData).visibility = View.GONE
                updateActivityDetail(it)
                updateTabLayoutView(it?.subLimitQuotas)
            }
        }
    }

    /**
     * 根据获取的额度信息，显示到TabLayout中各个tab内
     *
     */
    private fun updateTabLayoutView(listData: List<SubLimitQuota>?) {
        // Entries whose subTransType matches no channel are skipped. If two entries share a type,
        // the later one's text wins. Channels missing from the list keep the text they already
        // showed.
        listData?.forEach { data ->
            when (data.subTransType) {
                LimitSubTransType.WX.typeCode -> {
                    updateWXLimit(data)
                }

                LimitSubTransType.ALI.typeCode -> {
                    updateAliLimit(data)
                }

                LimitSubTransType.BANK_DEBIT.typeCode -> {
                    updateDebitLimit(data)
                }

                LimitSubTransType.BANK_CREDIT.typeCode -> {
                    updateCreditLimit(data)

                }

                LimitSubTransType.YL.typeCode -> {
                    updateYlLimit(data)
                }

            }
        }
    }

    /**
     * 更新顶部信息数据
     *
     * @param subsidyLimit 限额详情传输对象
     */
    private fun updateActivityDetail(subsidyLimit: QueryActivityMercDetailRespParam?) {
        if (subsidyLimit != null) {

            requireView().findViewById<UIKitFormItemText>(R.id.itemActivityTime).setText("${subsidyLimit.enjoyBeginTime ?: ""} - ${subsidyLimit.enjoyEndTime ?: ""}")
            // A limitFlag that LimitType cannot name gives an empty string, and the type row is
            // then hidden rather than shown blank.
            val typeName = LimitType.getNameByCode(subsidyLimit.limitFlag ?: "")
            if (typeName.isEmpty()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemActivityType).visibility = View.GONE
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemActivityType).visibility = View.VISIBLE
                requireView().findViewById<UIKitFormItemText>(R.id.itemActivityType).setText(typeName)
            }

            // 当前商编的活动补贴额度
            if (subsidyLimit.limitFlag == LimitType.UN_LIMIT.typeCode) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemLimitQuotaRemain).text = "不限额"

                requireView().findViewById<UIKitFormItemText>(R.id.itemLimitQuotaTotal).text = "不限额"
                requireView().findViewById<UIKitFormItemText>(R.id.itemHasLimit).text = subsidyLimit.limitUse
            } else {
                // 剩余总金额
                requireView().findViewById<UIKitFormItemText>(R.id.itemLimitQuotaRemain).text =
                    subsidyLimit.limitQuotaRemain.yuan2formatYuan() + "元"

                // 优惠总金额
                requireView().findViewById<UIKitFormItemText>(R.id.itemLimitQuotaTotal).text =
                    subsidyLimit.limitQuotaTotal.yuan2formatYuan() + "元"

                requireView().findViewById<UIKitFormItemText>(R.id.itemHasLimit).text = subsidyLimit.limitUse + "元"


            }
        }

    }

    /**
     * 更新微信限额信息
     *
     */
    @SuppressLint("SetTextI18n")
    private fun updateWXLimit(limitQuota: SubLimitQuota) {
        // Only the single-transaction maximum passes true, so it alone gets the 以下 suffix; the
        // same pattern repeats for each channel below.
        requireView().findViewById<TextView>(R.id.wxLimitQuotaRemain).text = getLimitText(limitQuota.limitQuotaRemain)
        requireView().findViewById<TextView>(R.id.wxLimitQuotaTotal).text = getLimitText(limitQuota.limitQuotaTotal)
        requireView().findViewById<TextView>(R.id.wxSingleQuotaMax).text = getLimitText(limitQuota.singleQuotaMax, true)
    }

    /**
     * 更新支付宝限额信息
     *
     */
    @SuppressLint("SetTextI18n")
    private fun updateAliLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.aliLimitQuotaRemain).text = getLimitText(limitQuota.limitQuotaRemain)
        requireView().findViewById<TextView>(R.id.aliLimitQuotaTotal).text = getLimitText(limitQuota.limitQuotaTotal)
        requireView().findViewById<TextView>(R.id.aliSingleQuotaMax).text = getLimitText(limitQuota.singleQuotaMax, true)
    }

    /**
     * 更新银联贷记卡限额信息
     *
     */
    @SuppressLint("SetTextI18n")
    private fun updateCreditLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.creditLimitQuotaRemain).text = getLimitText(limitQuota.limitQuotaRemain)
        requireView().findViewById<TextView>(R.id.creditLimitQuotaTotal).text = getLimitText(limitQuota.limitQuotaTotal)
        requireView().findViewById<TextView>(R.id.creditSingleQuotaMax).text = getLimitText(limitQuota.singleQuotaMax, true)
    }

    /**
     * 更新云闪付限额信息
     *
     */
    @SuppressLint("SetTextI18n")
    private fun updateYlLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.ylLimitQuotaRemain).text = getLimitText(limitQuota.limitQuotaRemain)
        requireView().findViewById<TextView>(R.id.ylLimitQuotaTotal).text = getLimitText(limitQuota.limitQuotaTotal)
        requireView().findViewById<TextView>(R.id.ylSingleQuotaMax).text = getLimitText(limitQuota.singleQuotaMax, true)
    }

    /**
     * 更新银联借记卡限额信息
     *
     */
    @SuppressLint("SetTextI18n")
    private fun updateDebitLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.debitLimitQuotaRemain).text = getLimitText(limitQuota.limitQuotaRemain)
        requireView().findViewById<TextView>(R.id.debitLimitQuotaTotal).text = getLimitText(limitQuota.limitQuotaTotal)
        requireView().findViewById<TextView>(R.id.debitSingleQuotaMax).text = getLimitText(limitQuota.singleQuotaMax, true)
    }

    /**
     * 根据输入的字符串，变换为在SubsidyLimitDetailFragment显示的文本。
     *
     * @param limit 输入字符串，预期是“-1”或“0”或者数字
     * @param isSingleQuotaMax 是否为“单笔限额”的显示
     * @return 返回的文本，可能是“不限额”、“不补贴”或具体数字
     *
     */
    private fun getLimitText(limit: String?, isSingleQuotaMax: Boolean = false): String {
        // Values are compared as numbers, so "-1" and "-1.00" both give 不限额, and "0" and "0.0"
        // both give 不补贴. Any other number is formatted; for example "500" with isSingleQuotaMax
        // true gives the formatted amount followed by 以下. A null limit matches neither constant
        // and falls through to the else branch.
        return when (limit?.toDouble()) {
            -1.0 -> "不限额"

            0.0 -> "不补贴"

            else ->
                if (isSingleQuotaMax) {
                    "${limit.yuan2formatYuan()}以下"
                } else {
                    limit.yuan2formatYuan()
                }

        }
    }

    /**
     * 更新刷新倒计时
     *
     */
    @SuppressLint("SetTextI18n")
    private fun updateTimeDownView() {
        // The first lambda receives each remaining count and shows the button disabled and grey as
        // 刷新(n). The second lambda runs at the end and restores the enabled label and the accent
        // colour.
        timeDown(
            30,
            {
                requireView().findViewById<TextView>(R.id.btnRefresh)?.isEnabled = false
                requireView().findViewById<TextView>(R.id.btnRefresh)?.text = "刷新($it)"
                requireView().findViewById<TextView>(R.id.btnRefresh)?.setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))

            }, {
                requireView().findViewById<TextView>(R.id.btnRefresh)?.isEnabled = true
                requireView().findViewById<TextView>(R.id.btnRefresh)?.text = "刷新"
                requireView().findViewById<TextView>(R.id.btnRefresh)?.setTextColor(ColorStateList.valueOf(Color.parseColor("#5E60C7")))
            }
        )
    }

    override fun initData() {
        // Passing this fragment as the host is how server failures reach onFail below.
        subsidyLimit = SubsidyLimitImpl(this)
        mrchBean = requireActivity().intent.getParcelableExtra<MrchantBean>(KEY_MERCHANT_BEAN)

        // Each click reloads and restarts the countdown, and the countdown keeps the button
        // disabled while it runs, which limits how often the request can be repeated.
        requireView().findViewById<TextView>(R.id.btnRefresh).onClick {
            getLimit()

            updateTimeDownView()
        }

        // 获取刷新数据
        getLimit()

    }

    override fun initLayout(): Int = R.layout.fragment_subsidy_limit_detail

    override fun onDestroyView() {
        // cancelChildren stops running jobs but leaves the scope's Job active, so the fragment can
        // launch again if its view is created anew. cancel() would end the scope for good.
        coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun onFail(code: String?, reason: String?) {
        // Code 3005 only shows the no-data panel and no toast. Any other failure hides the panel
        // and toasts "code:reason".
        if (code == "3005"){
            requireView().findViewById<LinearLayout>(R.id.lineNoData).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.lineNoData).visibility = View.GONE
            toast("$code:$reason")
        }

    }
}
