/*
 * Fetches merchant details for an activity and passes them to a UnionView. getMerchantDetail first
 * shows a progress message, then builds a query request and chooses the v2 or the original
 * endpoint by the KEY_USE_COS boolean setting. The result arrives through subscribeBy, which is
 * bound to the view and tied to this presenter by autoClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.trans.IUnionService
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail
import com.alberix.huilaidian.nagent.trans.UnionQueryDetailReq
import com.alberix.huilaidian.nagent.trans.UnionQueryDetailReqParam
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class UnionDetailPresenter(var mView: UnionView) : UnionDetailInterface {
    override fun getMerchantDetail(merchantNo: String?, activityId: String?) {
        mView.showProgress("请稍等......")

        // Both branches set mrchNo and activityId the same way; only the service method they call
        // differs.
        val observable = if (AppConfig.getBooleanValue("KEY_USE_COS", true)) {
            val req = UnionQueryDetailReq().apply {
                reqBody = UnionQueryDetailReqParam().apply {
                    this.mrchNo = merchantNo
                    this.activityId = activityId

                }
            }
            service.v2ysfDetail(req).async()
        } else {
            val req = UnionQueryDetailReq().apply {
                reqBody = UnionQueryDetailReqParam().apply {
                    this.mrchNo = merchantNo
                    this.activityId = activityId

                }
            }
            service.ysfDetail(req).async()

        }

        // A missing respDetail is replaced by an empty UnionMerchantDetail, so the view always
        // receives a non-null bean.
        observable.subscribeBy(mView,
                onSuccess = {
                    mView.hideProgress()
                    mView.updateMerchantDetailView(it.respDetail ?: UnionMerchantDetail())
                }
        ).autoClose(this)
    }

    /**
     * The service is created once in the companion and shared by every presenter instance.
     */
    companion object {
        val service = IUnionService.newService()

        private val TAG = javaClass.simpleName
    }
}
