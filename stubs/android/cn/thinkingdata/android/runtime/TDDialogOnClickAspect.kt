// Stand-in for the ThinkingData click auto-track hook for dialog buttons: records a click event.
package cn.thinkingdata.android.runtime

import android.content.DialogInterface
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import org.json.JSONObject

class TDDialogOnClickAspect private constructor() {
    fun onDialogClick(dialog: DialogInterface?, which: Int) {
        ThinkingAnalyticsSDK.autoTrack("ta_app_click", JSONObject()
            .put("#element_type", dialog?.javaClass?.name ?: "")
            .put("#element_position", which))
    }

    companion object {
        private val instance = TDDialogOnClickAspect()

        @JvmStatic
        fun aspectOf() = instance
    }
}
