/*
 * Checks for an app update. getVersion shows a progress message and sends a VersionReq with the
 * caller's signType. On each response it hides progress first, then passes respDetail (or an empty
 * VersionInfo when it is null) to onNext if the response succeeded, and otherwise calls the view's
 * onFail with the response code and message. Thrown errors are left to subscribeBy with the view.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.VersionReq
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.VersionInterface
import com.alberix.huilaidian.nagent.trans.respbean.VersionInfo
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class VersionInterfaceImpl(var mView: IBaseView) : IBaseImpl(), VersionInterface {

    override fun getVersion(mSignType: String, onNext: (VersionInfo) -> Unit) {
        mView.showProgress("检查更新中......")
        apiService.getVersionInfo(VersionReq().also {
            it.signType = mSignType
        })
                .async()
                .subscribeBy(
                        view = this.mView,
                        onNext = {
                            this@VersionInterfaceImpl.mView.hideProgress()
                            if (it.isSuccess) {
                                onNext(it.respDetail ?: VersionInfo())
                            } else {
                                this@VersionInterfaceImpl.mView.onFail(it.respCode, it.respMsg)
                            }
                        }
                )
                .autoClose(this)
    }

}
