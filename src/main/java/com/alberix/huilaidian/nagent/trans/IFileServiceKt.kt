/*
 * Relative upload paths; the COS path is the plain picture path prefixed with "cos/".
 */
@file:JvmName("IFileServiceKt")

package com.alberix.huilaidian.nagent.trans

const val FILE_UPLOAD_URL = "app/pic"
const val COS_FILE_UPLOAD_URL = "cos/app/pic"
