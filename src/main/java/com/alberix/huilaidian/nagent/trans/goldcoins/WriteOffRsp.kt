/*
 * Types PublicRsp with WriteOffDetail, the full record for one claim code.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class WriteOffRsp : PublicRsp<WriteOffDetail>() {
}
