/*
 * PublicReq typed by ScanOrderRegisterStatusReqParam, whose only field is mrchNo.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class ScanOrderRegisterStatusReq : PublicReq<ScanOrderRegisterStatusReqParam>()
