/*
 * PublicReq typed by PayDeviceReqParam, so mercId and eqmType are its parameters.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class PayDeviceWithoutBindOutDevReq : PublicReq<PayDeviceReqParam>() {

}
