/*
 * Types PublicReq with WriteOffSubmitReqParam, which holds the claim code and voucher images.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

class WriteOffSubmitReq : PublicReq<WriteOffSubmitReqParam>() {
}
