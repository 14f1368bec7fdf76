/*
 * Types a PublicRsp as carrying a CustomerManagerRespBody for manager queries.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class CustomerManagerResp : PublicRsp<CustomerManagerRespBody>()
