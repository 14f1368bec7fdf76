/*
 * Types PublicRsp with WriteOffListRspParam, the paged list result.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class WriteOffListRsp : PublicRsp<WriteOffListRspParam>() {
}
