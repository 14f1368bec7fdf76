/*
 * Holder for one temporary key response; CosUploadUtil copies every field unchanged into
 * CosServiceFactory.Credentials.
 */
package com.alberix.huilaidian.nagent.cos

/**
 * COS 临时密钥及存储桶信息；startTime、expiredTime 为秒级时间戳
 */
class CosSecretRspBody {
    var tmpSecretId: String? = null
    var tmpSecretKey: String? = null
    var sessionToken: String? = null
    var bucketName: String? = null
    var region: String? = null
    var startTime: Long = 0L
    var expiredTime: Long = 0L
}
