/*
 * Response wrapper typed with MrchFeeBean, unlike MrchFeeResp, which uses MrchFeeRspBody.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

class MrchFeeRsp : PublicRsp<MrchFeeBean>()
