/*
 * Response wrapper whose body type is MrchFeeRspBody, with its nullable string fields.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class MrchFeeResp : PublicRsp<MrchFeeRspBody>()
