package com.alberix.huilaidian.nagent.trans

/**
 * Holds the file name returned in an upload response's data object.
 */
data class FileUploadResult(var fileName: String? = null)
