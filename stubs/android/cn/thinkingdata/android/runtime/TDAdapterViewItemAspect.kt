// Stand-in for the ThinkingData click auto-track hook for AdapterView items: records a click event.
package cn.thinkingdata.android.runtime

import android.view.View
import android.widget.AdapterView
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import org.json.JSONObject

class TDAdapterViewItemAspect private constructor() {
    fun onAdapterViewItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        ThinkingAnalyticsSDK.autoTrack("ta_app_click", JSONObject()
            .put("#element_type", parent?.javaClass?.name ?: "")
            .put("#element_position", position)
            .put("#element_id", id)
            .put("#screen_name", view?.context?.javaClass?.name ?: ""))
    }

    companion object {
        private val instance = TDAdapterViewItemAspect()

        @JvmStatic
        fun aspectOf() = instance
    }
}
