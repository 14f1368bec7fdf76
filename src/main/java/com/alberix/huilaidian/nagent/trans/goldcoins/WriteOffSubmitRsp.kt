/*
 * Types PublicRsp with Any, so no payload type is fixed.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class WriteOffSubmitRsp : PublicRsp<Any>() {
}
