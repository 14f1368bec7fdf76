/*
 * JPush common service that also takes the keep-alive callbacks, which here only log when it
 * starts working or stops.
 */
package com.alberix.huilaidian.nagent.jpush

import cn.jpush.android.service.JCommonService
import com.fanjun.keeplive.config.KeepLiveService
import com.alberix.huilaidian.nagent.util.TLog

/**
 * 说明：极光推送服务  实现KeepLiveService
 *
 */
class JPushService : JCommonService(), KeepLiveService {

    override fun onStop() {
        TLog.i("JPushService", "onStop", "onStop")

    }

    override fun onWorking() {
        TLog.i("JPushService", "onWorking", "onWorking")

    }


}
