/*
 * Requests the activity entrance list and records whether a verify-merchant activity and an
 * exchange-good activity are present for the current phone number. Both flags are stored through
 * AppConfig under keys suffixed with AppConfig.getPhoneNo(). onSuccess then runs with no data,
 * only signalling that the flags have been written.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ActivityEntranceReq
import com.alberix.huilaidian.nagent.trans.ActivityType
import com.alberix.huilaidian.nagent.trans.interfaces.ActivityEntranceInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class ActivityEntranceImpl(var view: IBaseView) : IBaseImpl(), ActivityEntranceInterface {
    override fun getEntrance(onSuccess: () -> Unit) {
        apiService.getActivityEntrance(ActivityEntranceReq()).async().subscribeBy(view) {
            var hasVerifyMerchant = false
            var hasExchangeGood = false
            // A null respDetail or activityList skips the loop, so both flags are stored as false;
            // each entry can set at most one flag, and repeated types just set it again.
            it.respDetail?.activityList?.forEach { activityEntrance ->
                if (activityEntrance.activityType == ActivityType.TYPE_VERIFY.type) {
                    hasVerifyMerchant = true
                } else if (activityEntrance.activityType == ActivityType.TYPE_EXCHANGE_GOOD.type) {
                    hasExchangeGood = true
                }
            }
            AppConfig.setBooleanValue("KEY_ACTIVITY_TYPE_VERIFY" + AppConfig.getPhoneNo(),
                    hasVerifyMerchant)
            AppConfig.setBooleanValue("KEY_ACTIVITY_TYPE_EXCHANGE" + AppConfig.getPhoneNo(),
                    hasExchangeGood)
            onSuccess.invoke()
        }
    }
}
