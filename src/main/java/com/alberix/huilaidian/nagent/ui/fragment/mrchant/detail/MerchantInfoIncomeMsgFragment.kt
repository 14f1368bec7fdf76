/*
 * Shows one merchant's onboarding record on a detail screen: identity numbers, review status, the
 * state of each payment channel and a WeChat payment authorization section, with actions to copy
 * the details, open an edit form, and view, save or share a QR code. initData wires the views and
 * presenters first, and the host then passes a MrchInfo through updateViewData, which stores it
 * and fills every field. WeChat status codes from either the merchant record or a refresh response
 * go through getActualWxAuthStatus and then handleWxAuthStatusForView. Saving or sharing is
 * staged: showDialog snapshots a view into viewBitmap and sets DO_NEXT, then requestPermissions
 * checks the storage permission and shareOrSave acts on both fields.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.ChangeUtils
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputSmallMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.KEY_MERCHANT_BEAN
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MrchInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeImpl
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.bean.getBankCardTradeStatusString
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.ItemTitleView
import com.alberix.huilaidian.nagent.ui.widget.dialog.CustomDialogFragment
import com.alberix.huilaidian.nagent.util.ImageUtil
import com.alberix.huilaidian.nagent.util.ToastUtils

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

/**
 * initData calls requireView, so it has to run after the layout returned by initLayout has been
 * inflated.
 */
class MerchantInfoIncomeMsgFragment : BaseFragment() {
    /**
     * Reloaded from the string array each time the action sheet opens.
     */
    lateinit var mList: Array<String>

    lateinit var presenter: MrchInfoPresenter
    private var paramInterface: ParamInterface? = null
    var bankCardFeeImpl: BankCardFeeInterface? = null

    /**
     * Stays null until updateViewData is called, so the copy actions, the update button and the QR
     * dialog have no merchant data before then.
     */
    internal var mrchInfo: MrchInfo? = null
    /**
     * Read from the hosting activity's intent; it decides the payment channel section and supplies
     * orgNo for the bank card fee request.
     */
    internal var mrchBean: MrchantBean? = null

    /**
     * Assigned in initData, and empty when the intent carries no merchant bean.
     */
    lateinit var mrchNo: String
    /**
     * Holds the latest snapshot so it is still there after a permission prompt, when
     * requestPermissions runs again.
     */
    var viewBitmap: Bitmap? = null

    /**
     * A null view clears the stored snapshot.
     */
    fun setViewBitmap(view: View?) {
        viewBitmap = view?.drawToBitmap()
    }
    /**
     * Request code passed with the storage permission request; onRequestPermissionsResult does not
     * compare against it.
     */
    private val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1001
    internal val DO_ADD = "Add"
    internal val DO_SHARE = "Share"
    /**
     * Chooses what shareOrSave does with the snapshot. Anything other than DO_SHARE, including the
     * default DO_ADD, saves to storage.
     */
    internal var DO_NEXT = DO_ADD

    /**
     * Resolved on first access; if the fragment is detached at that point, context is null and the
     * non-null cast throws.
     */
    val clipboardManager: ClipboardManager by lazy {
        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Builds a three-line text of name, merchant number and outside merchant number and puts it on
     * the clipboard. A null mrchInfo does nothing and shows no toast.
     */
    private fun addCopyMessageListener(mrchInfo: MrchInfo?) {
        mrchInfo?.run {
            val content = StringBuffer().append("商户名称:$mrchName").append("\n展业商户号:$mrchNo").append(
                "\n慧徕店商户号:$outMrchNo"
            )

            val copyManager =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            copyManager.text = content.toString()
            ToastUtils.toast("复制商户信息成功")
        }
    }

    override fun initData() {
        // The bean comes from the activity's intent, so every fragment in the same activity sees
        // the same merchant.
        mrchBean = requireActivity().intent.getParcelableExtra(KEY_MERCHANT_BEAN)

        // Presenters are created here, so methods that use them must not run before initData.
        presenter = MrchInfoPresenter(this)
        paramInterface = ParamPresenter(this)
        bankCardFeeImpl = BankCardFeeImpl(this)

        mrchNo = mrchBean?.mrchNo ?: ""

        // The text and the icon of the title bar both copy the current mrchInfo, so a tap on
        // either one behaves the same.
        requireView().findViewById<ItemTitleView>(R.id.title_merchantInfo).run {
            tvTitleRight?.run {
                text = "复制"
                onClick {
                    addCopyMessageListener(mrchInfo)
                }
            }
            iconRight?.run {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_union_copy)
                onClick {
                    addCopyMessageListener(mrchInfo)
                }
            }
        }

        requireView().findViewById<UIKitCommonButton>(R.id.btn_update_merchant_info).let {
            it.onClick {
                // The edit form is built from mrchInfo, so taps before the data has loaded are
                // ignored.
                if (mrchInfo != null) {
                    getIncomeParams()
                }
            }
        }

        // The clickable span opens the QR dialog in service-provider mode.
        val spannableString = SpannableString("自主微信商户注册")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showDialog("服务商二维码")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Gives the link part of the hint the button colour instead of the default link
                // colour.
                ds.color = resources.getColor(R.color.txt_btn_color)
            }
        }, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tvHint)?.let {
            it.text = "若以上微信自助申请单无法完成微信支付授权"
            it.append(spannableString)
            it.append("由商户提交资料完成注册。")
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan,
            // so the link would not respond.
            it.movementMethod = LinkMovementMethod.getInstance()
        }


        requireView().findViewById<ImageView>(R.id.im_refresh_weChat_authorization).let {
            // The refreshed status is stored on mrchInfo, where showDialog reads the QR and number.
            it.onClick(WxAuthStatusClick(this))
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_info_income_msg
    }

    /**
     * Entry point for the host once merchant details have loaded; it can be called again to
     * refresh the screen.
     */
    fun updateViewData(bean: MrchInfo) {
        initUpdateData(bean)
    }

    /**
     * Loads the onboarding parameters for the merchant's org first and opens the edit form only in
     * the success callback, so the form opens after those parameters are ready.
     */
    private fun getIncomeParams() {
        paramInterface?.getIncomeParamInfo(mrchInfo?.orgNo) {
            startUpdateInfo2(mrchInfo)
        }
    }

    /**
     * Called when bank card payment is not open; the label is set only after the fee request for
     * the merchant's org calls back.
     */
    private fun getBankFee() {
        bankCardFeeImpl?.getBankCardFee(mrchBean?.orgNo) {
            requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank)
                .setText(getBankCardTradeStatusString(mrchBean?.bankCardTradeStatus))
        }
    }

    /**
     * The mrchBean part sets the payment channel section and the update button, and the mrchInfo
     * part fills the text fields. Either part is skipped when its object is null.
     */
    private fun initUpdateData(mrchInfo: MrchInfo?) {
        this.mrchInfo = mrchInfo
        mrchBean?.let {
            // Onboarded merchants see channel results and no update button; the rest see the
            // update button only if the bean allows full modification.
            if (it.isInComeSuccessful) {
                requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility = View.GONE
                requireView().findViewById<ItemTitleView>(R.id.itemPayChannelTitle).visibility = View.VISIBLE
                requireView().findViewById<UIKitFormGroup>(R.id.groupPayChannel).visibility = View.VISIBLE
                // One flag covers Alipay, WeChat and UnionPay together, so the three rows always
                // show the same result.
                if (it.isOpenScanPay) {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setText("开通成功")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setText("开通成功")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setText("开通成功")
                } else {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setText("开通失败")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setText("开通失败")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setText("开通失败")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setLeftIcon(
                        requireContext().getDrawable(
                            R.drawable.ic_pay_channel_ali_gray
                        )
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setTextColor(
                        requireContext().getColor(R.color.txt_color_error)
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setLeftIcon(
                        requireContext().getDrawable(
                            R.drawable.ic_pay_channel_wx_gray
                        )
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setTextColor(
                        requireContext().getColor(R.color.txt_color_error)
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setLeftIcon(
                        requireContext().getDrawable(
                            R.drawable.ic_pay_channel_union_gray
                        )
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setTextColor(
                        requireContext().getColor(R.color.txt_color_error)
                    )
                }

                // Bank card payment has its own flag and status and is handled apart from the
                // three scan channels.
                setOpenBankCardTrade(it.isOpenBankPay)
            } else {
                requireView().findViewById<ItemTitleView>(R.id.itemPayChannelTitle).visibility = View.GONE
                requireView().findViewById<UIKitFormGroup>(R.id.groupPayChannel).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lineBtnUpdate).visibility =
                    if (it.isCanModifyAll) View.VISIBLE else View.GONE
            }
        }
        // Status code mapping, for example mrchStatus "3" shows 审核中 and "8" shows 待补全; any code
        // not listed shows the server's mrchMsg instead.
        mrchInfo?.run {
            requireView().findViewById<UIKitFormItemText>(R.id.itemTipMsg).setText(
                when (mrchStatus) {
                    "1", "8" -> {
                        "待补全"
                    }
                    "3", "7" -> {
                        "审核中"
                    }
                    "4" -> {
                        "审核通过"
                    }
                    else -> {
                        if (mrchMsg.isNullOrEmpty()) "" else mrchMsg
                    }
                }
            )
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchName).setText(mrchName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchNo).setText(mrchNo)
            // Optional merchant numbers hide their row when empty, and the VISIBLE branch brings a
            // row back on a later refresh.
            if (outMrchNo.isNullOrEmpty()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemOutMrchNo).visibility = View.GONE
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemOutMrchNo).run {
                    visibility = View.VISIBLE
                    setText(outMrchNo)
                }
            }
            if (chnMrchNo.isNullOrEmpty()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemPaymentMrchNo).visibility = View.GONE
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemPaymentMrchNo).run {
                    visibility = View.VISIBLE
                    setText(chnMrchNo)
                }
            }
            if (chnMrchNo2.isNullOrEmpty()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemMobileMrchNo).visibility = View.GONE
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemMobileMrchNo).run {
                    visibility = View.VISIBLE
                    setText(chnMrchNo2)
                }
            }

            // A global switch; when it is off, the WeChat section and the hint under it stay
            // hidden whatever the merchant's status.
            if (Constants.KEY_IS_OPEN_WECHAT_AUTH) {
                updateWeChatAuthorizationStatus(this)
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_weChat_auth).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvHint).visibility = View.GONE
            }
        }
    }

    /**
     * When bank card payment is open, the label, colour and icon follow bankCardTradeStatus;
     * otherwise the icon turns grey and the label waits for the fee request.
     */
    private fun setOpenBankCardTrade(openValue: Boolean) {
        if (openValue) {
            requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setText(getBankCardTradeStatusString(mrchBean?.bankCardTradeStatus))
            // For example, status "1" shows blue text and the coloured bank icon, "3" shows
            // error-coloured text and the grey icon, and any other value, null included, shows
            // hint-coloured text and the grey icon.
            when (mrchBean?.bankCardTradeStatus) {
                "1" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setTextColor(
                        requireContext().getColor(R.color.txt_btn_color_blue)
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(
                        requireContext().getDrawable(
                            R.drawable.ic_pay_channel_bank
                        )
                    )
                }
                "2" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setTextColor(
                        requireContext().getColor(R.color.txt_color_hint)
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(
                        requireContext().getDrawable(
                            R.drawable.ic_pay_channel_bank
                        )
                    )
                }
                "3" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setTextColor(
                        requireContext().getColor(R.color.txt_color_error)
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(
                        requireContext().getDrawable(
                            R.drawable.ic_pay_channel_bank_gray
                        )
                    )
                }
                else -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setTextColor(
                        requireContext().getColor(R.color.txt_color_hint)
                    )
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(
                        requireContext().getDrawable(
                            R.drawable.ic_pay_channel_bank_gray
                        )
                    )
                }
            }
        } else {
            getBankFee()
            requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(
                requireContext().getDrawable(
                    R.drawable.ic_pay_channel_bank_gray
                )
            )
        }
    }

    /**
     * Ignores the request code and the results and simply checks again, so a grant goes on to
     * share or save, and a denial leads to another request.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        requestPermissions()
    }

    /**
     * The share or save step runs only once the permission is held, and uses whatever viewBitmap
     * and DO_NEXT were set beforehand.
     */
    fun requestPermissions() {
        // 检查是否有写入权限
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 如果权限未授予，请求权限
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_EXTERNAL_STORAGE_REQUEST_CODE
            )
        } else {
            // With no snapshot stored, nothing happens.
            viewBitmap?.run { shareOrSave(this) }
        }
    }

    /**
     * DO_NEXT is compared as text, so only DO_SHARE gives the share path.
     */
    private fun shareOrSave(bitmap: Bitmap) {
        if (TextUtils.equals(DO_NEXT, DO_SHARE)) {
            // Sharing first inserts the bitmap into the shared image store, then sends the content
            // URI that the insert returns to a system chooser.
            val uri = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    requireActivity().contentResolver,
                    bitmap,
                    null,
                    null
                )
            )
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.type = "image/*"//资源类型，此处为照片
            share.putExtra(Intent.EXTRA_STREAM, uri)//设置传输的信息
            startActivity(Intent.createChooser(share, "分享"))
        } else {
            // A null or empty result from saveImage counts as a failed save for the toast.
            val savMsg = ImageUtil.saveImage(requireContext(), bitmap, 1)
            ToastUtils.toast(if (savMsg.isNullOrEmpty()) "图片保存失败" else "图片保存成功")
        }
    }

    /**
     * Applies a refresh response through the same pipeline as the merchant record, but does not
     * check mrchStatus or change the section's visibility.
     */
    internal fun weChatAuthorizationStatusUpdated(wxAuthStatusRespBean: WxAuthStatusRespBean) {
        val weChatAuthorizationStatus = wxAuthStatusRespBean.wxAuthStatus
        val wxApplyStatus = wxAuthStatusRespBean.wxApplyStatus
        val wxApplyMsg = wxAuthStatusRespBean.wxApplyMsg
        val wxAuthPicUrl = wxAuthStatusRespBean.wxAuthPicUrl
        val wxMrchNo = wxAuthStatusRespBean.wxMrchNo
        val wxSrvPicUrl = wxAuthStatusRespBean.wxSrvPicUrl

        val actualWxAuthStatus = getActualWxAuthStatus(weChatAuthorizationStatus, wxApplyStatus)
        handleWxAuthStatusForView(
            actualWxAuthStatus,
            wxApplyMsg,
            wxAuthPicUrl,
            wxMrchNo,
            wxSrvPicUrl
        )
    }

    /**
     * Merges two codes into one label, with the authorization code taking precedence. For example,
     * auth "0" and apply "02" map to 未授权 and 审核中, which gives 审核中; auth "1" gives 已授权 whatever the
     * apply code; an unknown or null auth code gives an empty string.
     */
    internal fun getActualWxAuthStatus(
        weChatAuthorizationStatus: String?, wxApplyStatus: String?
    ): String {
        var actualWxAuthStatus = ""

        var authStatus = wxAuthStatusMap[weChatAuthorizationStatus]
        var applyStatus = wxAuthStatusMap[wxApplyStatus]

        Log.d(tag, "微信授权状态 == $authStatus, 微信认领状态 == $applyStatus")

        when (authStatus) {
            null -> {
                actualWxAuthStatus = ""
            }
            "未授权" -> {
                // Not yet authorized with an application not submitted or in error falls back to
                // 未授权. Any other apply label, or empty when the apply code is unknown, becomes the
                // shown status.
                if (applyStatus == "未提交" || applyStatus == "申请单状态异常") {
                    actualWxAuthStatus = "未授权"
                } else {
                    actualWxAuthStatus = applyStatus?:""
                }
            }
            "已授权" -> {
                actualWxAuthStatus = "已授权"
            }
            else -> {
                actualWxAuthStatus = ""
            }
        }

        Log.d(tag, "微信支付授权真实状态 == $actualWxAuthStatus")

        return actualWxAuthStatus
    }

    /**
     * Works in two steps: the first when sets the visibility and colours for the status, and the
     * second picks the text of the action label that the click handler reads.
     */
    @SuppressLint("SetTextI18n")
    internal fun handleWxAuthStatusForView(
        weChatAuthorizationStatus: String, wxApplyMsg: String?,
        wxAuthPicUrl: String?, wxMrchNo: String?, wxSrvPicUrl: String?
    ) {
        requireView().findViewById<TextView>(R.id.tv_weChat_authorization_status).text =
            weChatAuthorizationStatus
        requireView().findViewById<TextView>(R.id.tv_weChat_authorization_msg).text = wxApplyMsg
        // The statuses listed here show the status line and use the button colour for the action
        // label.
        when (weChatAuthorizationStatus) {
            "未授权", "审核中", "已作废", "审核驳回", "待法人确认", "待联系人确认", "已冻结" -> {
                requireView().findViewById<ImageView>(
                    R.id.im_refresh_weChat_authorization
                ).let {
                    it.setImageResource(R.mipmap.wechat_authorization_other_refresh)
                    it.isClickable = true
                }
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).setTextColor(
                    requireContext().getColorStateList(R.color.txt_btn_color)
                )
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_status).visibility =
                    View.VISIBLE
                wxApplyMsg?.run {
                    // The message line appears only when it adds something: it must be non-empty,
                    // differ from the status text, and the status must not be 未授权.
                    if (this.isNotEmpty() && weChatAuthorizationStatus != wxApplyMsg && weChatAuthorizationStatus != "未授权") {
                        requireView().findViewById<TextView>(R.id.tv_weChat_authorization_msg).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_weChat_authorization_msg).visibility =
                            View.GONE
                    }
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_weChat_authorization_msg).visibility =
                        View.GONE
                }
            }
            else -> {
                // Other statuses, including 已授权 and the empty string, hide both the status line
                // and the message line.
                requireView().findViewById<ImageView>(
                    R.id.im_refresh_weChat_authorization
                ).let {
                    it.setImageResource(R.mipmap.wechat_authorization_other_refresh)
                    it.isClickable = true
                }
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).setTextColor(
                    requireContext().getColorStateList(R.color.txt_color_normal)
                )
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_status).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_msg).visibility =
                    View.GONE
            }
        }


        // An empty status matches no case, so the action label keeps its earlier text.
        when (weChatAuthorizationStatus) {
            "未授权" -> {
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).text =
                    "提交开户意愿申请单"
            }
            "已冻结" -> {
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).text =
                    "查看确认二维码"
            }
            "审核中" -> {
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).text =
                    "查询审核结果"
            }
            "已作废", "申请单状态异常", "审核驳回" -> {
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).text =
                    "重新提交开户意愿申请单"
            }
            "待联系人确认", "待法人确认" -> {
                // Both pending-confirmation states show the same status text and the same QR
                // action.
                requireView().findViewById<TextView>(
                    R.id.tv_weChat_authorization_operate
                ).text = "查看确认二维码"
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_status).text =
                    "待联系人确认"
            }
            "已授权" -> {
                requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).text =
                    "已授权"
            }
        }

        // The listener is replaced on every status refresh, so only the latest label's action is
        // bound.
        // Clicks are dispatched on the label text set just above (apply, query the result or show
        // the QR). "已授权" and any other text do nothing on click.
        requireView().findViewById<TextView>(R.id.tv_weChat_authorization_operate).onClick(WxAuthViewClick(this))
    }

    /**
     * The WeChat section is shown only for merchant status "4", the code shown as 审核通过 above.
     */
    private fun updateWeChatAuthorizationStatus(mrchInfo: MrchInfo) {
        if (mrchInfo.mrchStatus == "4") {
            requireView().findViewById<LinearLayout>(R.id.layout_weChat_auth).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE

            val weChatAuthorizationStatus = mrchInfo.wxAuthStatus
            val wxApplyStatus = mrchInfo.wxApplyStatus
            val wxApplyMsg = mrchInfo.wxApplyMsg
            val wxAuthPicUrl = mrchInfo.wxAuthPicUrl
            val wxMrchNo = mrchInfo.wxMrchNo
            val wxSrvPicUrl = mrchInfo.wxSrvPicUrl
            val actualWxAuthStatus = getActualWxAuthStatus(weChatAuthorizationStatus, wxApplyStatus)
            handleWxAuthStatusForView(
                actualWxAuthStatus,
                wxApplyMsg,
                wxAuthPicUrl,
                wxMrchNo,
                wxSrvPicUrl
            )
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_weChat_auth).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        }
    }

    /**
     * Whichever item is picked, the result is the same requestPermissions call; what happens next
     * depends on the DO_NEXT value set before the sheet opened.
     */
    fun showselecterdialog() {
        mList = resources.getStringArray(R.array.arr_sure_type)
        val dialog = ArrayListSheetDialogFragment<String>()
        dialog.addNegativeButton()
        dialog.run {
            setData(mList.toList())
            setItemClickListener { dialog, index ->
                this@MerchantInfoIncomeMsgFragment.requestPermissions()
                dialog.dismiss()
            }
            setOnDismissListener { }
            show(this@MerchantInfoIncomeMsgFragment.childFragmentManager, "sheet")
        }
    }

    /**
     * text chooses both the dialog title and where the QR image comes from. The service-provider
     * label and 手动处理授权申请单 use wxSrvPicUrl directly, and any other text builds the authorization
     * picture URL.
     */
    fun showDialog(text: String) {
        CustomDialogFragment().apply {
            setResStyleTheme(R.style.custom_dialog_fragment)
            setResLayout(R.layout.dialog_wechat_confirm_code)
            setCancelTouchOut(false)

            setViewText(
                R.id.dialog_title,
                if (TextUtils.equals(text, "服务商二维码")) "服务商二维码" else "确认码"
            )
            var url: String? = ""
            if (TextUtils.equals(text, "手动处理授权申请单") || TextUtils.equals(text, "服务商二维码")) {
                url = mrchInfo?.wxSrvPicUrl
            } else {
                // The string template always produces a non-null url here, even when mrchInfo or
                // its picture path is null.
                url = "${Constants.BASE_WX_AUTH_PIC}${mrchInfo?.wxAuthPicUrl}"
            }

            // A null url leaves the image unset.
            url?.run { setViewImage(com.shanhao.huilaidian.ems.nagent.R.id.im_wechat_confirm_code, this) }

            setViewText(R.id.tv_merchant_name, mrchInfo?.mrchName?:"")

            // The label is built from a template, so a missing number shows as the text null.
            setViewText(R.id.tv_sub_merchant_no, "微信子商户号：${mrchInfo?.wxMrchNo}")

            addViewOnclick(R.id.im_close) {
                dismiss()
            }

            // Long press on the QR code offers saving the dialog content as an image
            setWechatOnLongClickListener {
                this@MerchantInfoIncomeMsgFragment.viewBitmap = view?.drawToBitmap()
                DO_NEXT = DO_ADD
                showselecterdialog()
            }

            // A tap copies only the WeChat sub-merchant number, with no toast.
            addViewOnclick(R.id.tv_sub_merchant_no) {
                clipboardManager.text = mrchInfo?.wxMrchNo
            }

            // Share skips the action sheet: it takes the snapshot, sets DO_SHARE and goes straight
            // to the permission check.
            addViewOnclick(R.id.im_wechat_shar) {
                this@MerchantInfoIncomeMsgFragment.viewBitmap = view?.drawToBitmap()
                DO_NEXT = DO_SHARE
                this@MerchantInfoIncomeMsgFragment.requestPermissions()
            }
        }.show(
            this@MerchantInfoIncomeMsgFragment.childFragmentManager,
            if (TextUtils.equals(text, "服务商二维码")) {
                "服务商二维码确认"
            } else {
                "授权二维码确认"
            }
        )
    }

    /**
     * Turns the displayed record into an edit request marked as an update and opens the
     * small-merchant form or the standard form according to its merchant type.
     */
    private fun startUpdateInfo2(mrchInfo: MrchInfo?) {
        var updateReqBean = ChangeUtils().mrchInfoChangetoReq(mrchInfo)
        updateReqBean.update = true
        if (updateReqBean.mrchType == MrchType.TYPE_SMALL) {
            InputSmallMrchInfoActivity.start(requireActivity(), updateReqBean)
        } else {
            InputMrchInfoActivity.start(requireActivity(), updateReqBean)
        }
    }
}

/**
 * Draws the view at its current size into a new ARGB_8888 bitmap. A view with zero width or height
 * makes createBitmap throw, so the view must already be laid out.
 */
private fun View.drawToBitmap(): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

/**
 * One table serves both codes: "0" and "1" are authorization states, and the two-digit keys are
 * application states. "03" and "07" share a label, so both lead to the same screen state.
 */
val wxAuthStatusMap = hashMapOf(
    "00" to "未提交",
    "01" to "申请单状态异常",
    "02" to "审核中",
    "03" to "待联系人确认",
    "04" to "待法人确认",
    "05" to "已冻结",
    "06" to "审核驳回",
    "07" to "待联系人确认",
    "08" to "已作废",
    "0" to "未授权",
    "1" to "已授权",
)
