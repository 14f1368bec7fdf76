/*
 * Lists DevBean items in a RecyclerView inside an AlertDialogFragment with a custom layout.
 * Callers set the title, data and the two callbacks before the view is created. Tapping a row
 * flips its isSelect flag in place and redraws that row. Confirm checks the same list: with at
 * least one item selected it dismisses and then calls onSureListener, otherwise it calls
 * noSelectItemListener and stays open.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.adapter.RelateDevAdapter
import com.alberix.huilaidian.nagent.ui.bean.DevBean
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 选择要关联的设备：点击切换 DevBean.isSelect，确定时未选任何设备回调 noSelectItemListener，否则关闭并回调 onSureListener
 */
class SelectRelateDeviceDialog : AlertDialogFragment() {

    var title: String? = null
    var data: List<DevBean>? = null
    var noSelectItemListener: () -> Unit = {}
    var onSureListener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The custom view has to be set before its RecyclerView is looked up below.
        setCustomView(R.layout.widget_dialog_select_relate_device)
        setTitle(title ?: "")
        val adapter = RelateDevAdapter(data)
        adapter.setOnItemClickListener { bean, position ->
            bean.isSelect = !bean.isSelect
            // The flag changes on the shared bean, so the caller's list sees the selection.
            requireView().findViewById<RecyclerView>(R.id.widget_rv_relate_device).adapter?.notifyItemChanged(position)
        }
        requireView().findViewById<RecyclerView>(R.id.widget_rv_relate_device).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        setNegativeButton("取消") { _, _ ->
            dismiss()
        }
        setPositiveButton("确定") { _, _ ->
            if (data?.any { it.isSelect } == true) {
                dismiss()
                onSureListener()
            } else {
                noSelectItemListener()
            }
        }
    }
}
