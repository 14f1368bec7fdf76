/*
 * Declares a PublicRsp whose body is typed Any, which leaves the upload reply untyped.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class FileUpLoadCosRsp : PublicRsp<Any>()
