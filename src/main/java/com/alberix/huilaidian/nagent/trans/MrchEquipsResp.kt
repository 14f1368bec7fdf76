/*
 * Response wrapper whose body type is MrchEquipsRespBody, which holds a merchant's equipment list.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class MrchEquipsResp : PublicRsp<MrchEquipsRespBody>() {


}
