/*
 * Types PublicReq with WriteOffReqParam, which carries only a claim code.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

class WriteOffReq : PublicReq<WriteOffReqParam>() {
}
