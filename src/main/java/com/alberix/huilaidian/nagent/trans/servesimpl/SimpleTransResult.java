/*
 * Adapts TransResult callbacks to an IBaseView. It shows progress with the given message on start
 * and hides it before success, failure or onError1101 returns. The view must be non-null, because
 * every callback uses it.
 */
package com.alberix.huilaidian.nagent.trans.servesimpl;

import com.alberix.huilaidian.nagent.base.IBaseView;
import com.alberix.huilaidian.nagent.trans.TransResult;

public class SimpleTransResult implements TransResult {
    IBaseView mView;
    public SimpleTransResult(IBaseView view){
        mView = view;
    }
    @Override
    public void onStart(String mess) {
        mView.showProgress(mess);
    }

    @Override
    public void onSuccess(Object ins) {
        // The success payload is ignored, and only the progress indicator is hidden.
        mView.hideProgress();
    }

    @Override
    public void onFail(String errCode, String errMsg) {
        mView.hideProgress();
        mView.onFail(errCode,errMsg);
    }

    @Override
    public void onError1101() {
        mView.hideProgress();
        mView.onError1101();
    }

}
