/*
 * Lets the presenter push a loaded trade summary back to the screen.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary

public interface NagentChinapostView : IBaseView {
    fun updateEmsTradeSummary(summary: EmsTradeSummary)
}
