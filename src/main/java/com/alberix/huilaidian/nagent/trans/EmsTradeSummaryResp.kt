/*
 * Types a PublicRsp as carrying an EmsTradeSummary from the ui bean package.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary

class EmsTradeSummaryResp : PublicRsp<EmsTradeSummary>()
