/*
 * Holds a secret id, key, session token and start and expiry times.
 */
package net.seldalix.android.cosext

data class QCloudSecretInfo(
    var secretId:String = "",
    var secretKey:String = "",
    var sessionToken:String = "",
    var startTime:Long = 0,
    var expiredTime:Long = 0)
