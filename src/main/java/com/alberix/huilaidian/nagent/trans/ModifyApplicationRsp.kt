/*
 * Response wrapper for a modify application, with a ModifyRsp body.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp

class ModifyApplicationRsp : PublicRsp<ModifyRsp>() {
}
