/*
 * Once its view exists, the dialog sets its title and a three-line message: the agent's name, the
 * agent's phone (blank when null) and the count followed by 台. Its cancel button dismisses it; the
 * confirm button is left to the caller.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 确认接收方：显示接收的合作方和终端数量，确认按钮由调用方设置
 */
class ReceivedSureDialog(private val count: String = "", private val agentInfo: AgentInfo = AgentInfo()) : AlertDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("确认接收方")
        setMessage("接收方：${agentInfo.agentName ?: ""}\n联系电话：${agentInfo.agentPhoneNo ?: ""}\n终端数量：${count}台")
        setNegativeButton("取消") { _, _ ->
            dismiss()
        }
    }
}
