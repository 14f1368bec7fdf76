/*
 * Declares the device binding request, whose body is DeviceBindReqParam.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class DeviceBindReq : PublicReq<DeviceBindReqParam>()
