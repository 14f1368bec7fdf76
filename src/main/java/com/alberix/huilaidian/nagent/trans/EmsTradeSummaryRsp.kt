package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary

/**
 * @Project: 交易汇总查询Rsp
 */
class EmsTradeSummaryRsp : PublicRsp<EmsTradeSummary>()
