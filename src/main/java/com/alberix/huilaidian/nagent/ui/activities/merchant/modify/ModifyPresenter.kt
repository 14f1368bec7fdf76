package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.BaseInputMrchInfoPresenter

/**
 * 修改资料的Presenter
 */
class ModifyPresenter(var view: IBaseView) : BaseInputMrchInfoPresenter(view) {

}
