/*
 * Holds one upload's target bucket, key parts, local source and remaining attempts.
 */
package com.alberix.huilaidian.cos

data class CosUploadBean(
    var uploadCount: Int = 3,
    var bucket: String = CosParamConfig.bucket,
    var cosPath: String?,
    var srcPath: String?,
    var fileId: String?
)
