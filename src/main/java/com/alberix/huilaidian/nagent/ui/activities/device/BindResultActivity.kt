/*
 * Shows that a device was bound, using the type name and serial passed as extras, and signals
 * DataEvent when the user leaves. Both the finish button and the back path call setBackData, so
 * listeners receive UPDATE_DEV_DETAIL either way.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_bind_result.*

class BindResultActivity : BaseActivity() {
    companion object {
        /**
         * Uses request code 19; the activity overload skips the launch when its activity argument
         * is null.
         */
        fun start(fragment: Fragment, devTypeName: String?, devSn: String?) {
            val intent = Intent(fragment.requireContext(), BindResultActivity::class.java)
            intent.putExtra("KEY_BIND_DEV_TYPE_NAME", devTypeName)
            intent.putExtra("KEY_BIND_DEV_SN", devSn)
            fragment.startActivityForResult(intent, 19)
        }

        fun start(activity: Activity?, devTypeName: String?, devSn: String?) {
            val intent = Intent(activity, BindResultActivity::class.java)
            intent.putExtra("KEY_BIND_DEV_TYPE_NAME", devTypeName)
            intent.putExtra("KEY_BIND_DEV_SN", devSn)
            activity?.startActivityForResult(intent, 19)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_result
    }

    override fun getTitleId(): Int {
        return R.string.comm_bind_success
    }

    override fun initView() {
        // A missing type name formats as an empty string.
        tv_result.text = getString(R.string.comm_dev_bind_success, intent.getStringExtra("KEY_BIND_DEV_TYPE_NAME") ?: "")
        tv_reason.text = intent.getStringExtra("KEY_BIND_DEV_SN")
        btnFinish.onClick {
            setBackData()
            finish()
        }
    }

    private fun setBackData() {
        DataEvent.updateData()
    }

    // Emits the update before deferring to BaseActivity's back handling.
    override fun isBack(): Boolean {
        setBackData()
        return super.isBack()
    }
}
