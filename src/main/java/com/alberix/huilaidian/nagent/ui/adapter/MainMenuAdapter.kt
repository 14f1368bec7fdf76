/*
 * Shows main menu entries, each with a name and icon, and routes taps on them. A tap is blocked
 * with a toast when the signed-in user has not signed an organization. Otherwise the
 * merchant-enter entry opens MerchantEnterActivity, and every other entry shows a placeholder
 * toast.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

class MainMenuAdapter(private val mActivity: Activity, private val mItems: List<MainMenuItem>?) :
    RecyclerView.Adapter<MainMenuHolder>() {

    override fun getItemCount(): Int {
        // A null item list counts as empty, so onBindViewHolder never runs and its non-null
        // assertion is not reached.
        return mItems?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: MainMenuHolder, position: Int) {
        val item = mItems!![position]
        val title = item.name
        viewHolder.textView.text = title
        viewHolder.imageView.setImageResource(item.icon)
        viewHolder.view.onClick {
            val user = AppConfig.getUser()
            // A null user is not blocked here and falls through to the entry's action.
            if (user != null && user.notSignOrg()) {
                ToastUtils.toast("还未签约机构，请先签约机构")
                return@onClick
            }
            val transType = item.transType
            if (transType == TransType.MERCHANT_ENTER) {
                mActivity.startActivity(Intent(mActivity, MerchantEnterActivity::class.java))
            } else {
                ToastUtils.toast("敬请期待")
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMenuHolder {
        val view = LayoutInflater.from(mActivity)
            .inflate(R.layout.item_main_menu, parent, false)
        return MainMenuHolder(view)
    }
}
