/*
 * Types the shared PublicReq with WriteOffListReqParam for the list query.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

class WriteOffListReq : PublicReq<WriteOffListReqParam>() {
}
