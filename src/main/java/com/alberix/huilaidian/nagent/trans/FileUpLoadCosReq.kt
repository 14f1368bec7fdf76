/*
 * Declares the file upload request, whose body is a FileReqBody.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class FileUpLoadCosReq : PublicReq<FileReqBody>()
