/*
 * Computes and checks signatures for request and response wrappers. signType "01" and "02" sign a
 * fixed field map with MD5, keyed by a constant or a stored key. signType "03" signs every
 * non-empty serialized field with SHA1withRSA. For "02" and "03", clientId is set from the phone
 * number before signing, so it is part of the signed data, and calcuSignValue must run after all
 * other request fields are filled.
 */
@file:JvmName("ConverterFactoryKt")

package com.alberix.huilaidian.nagent.httploader

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.TLog
import org.json.JSONObject

fun PublicReq<*>.calcuSignValue() {
    signValue =
        when (signType) {
            "01" ->
                SignUtil().getMD5Signature(Constants.MD5_KEY, convertMap(false))

            "02" -> {
                // Set first because convertMap reads clientId when it builds the map.
                clientId = AppConfig.phoneNo
                SignUtil().getMD5Signature(AppConfig.getStringValue(Constants.KEY_BACK), convertMap(false))
            }

            "03" -> {
                clientId = AppConfig.phoneNo
                sign(Gson().toJsonTree(this))
            }

            else -> return
        }

}

/**
 * Null fields become "" and a null reqDetail becomes "{}", so every key is always present; signing
 * calls this with containSign=false.
 */
private fun PublicReq<*>.convertMap(containSign: Boolean = true): MutableMap<String, String> {
    var map: MutableMap<String, String> = mutableMapOf()
    map["platformCode"] = platformCode ?: ""
    map["clientId"] = clientId ?: ""
    map["clientType"] = clientType ?: ""
    map["reqDetail"] = reqDetail ?: "{}"
    map["timestamp"] = timestamp ?: ""
    map["clientVersion"] = clientVersion ?: ""
    map["signType"] = signType ?: ""
    if (containSign) map["signValue"] = signValue ?: ""
    return map
}

/**
 * Serializes with Gson and copies each top-level key except signValue; nested objects become their
 * JSON text via toString.
 */
fun PublicRsp<*>.convertMap(): MutableMap<String, String> {
    var rswData = JSONObject(Gson().toJson(this))
    rswData.remove("signValue")
    val iterator = rswData.keys()
    var map = HashMap<String, String>()
    while (iterator.hasNext()) {
        val key = iterator.next()
        val value = rswData[key].toString()
        map[key] = value
    }
    return map
}

/**
 * Only these fixed fields feed the MD5 checks in verifySign.
 */
private fun PublicRsp<*>.convertMap1(): MutableMap<String, String> {
    var map: MutableMap<String, String> = mutableMapOf()
    map["respCode"] = respCode ?: ""
    map["respMsg"] = respMsg ?: ""
    map["timestamp"] = timestamp ?: ""
    map["respDetail"] = Gson().toJson(respDetail ?: Any())
    map["timestamp"] = timestamp ?: ""
    map["signType"] = signType ?: ""
    return map
}


fun PublicReq<*>.shaRSASign() {
    clientId = AppConfig.phoneNo
    signValue = sign(Gson().toJsonTree(this))
}

fun PublicRsp<*>.shaRSASign(): Boolean {
    return signValue == sign(Gson().toJsonTree(this))
}

// 按键名排序，拼接非空字段后做 SHA1withRSA 签名
fun sign(jsonTree: JsonElement): String {
    // Removed so the signature never covers its own value; this mutates the tree passed in.
    jsonTree.asJsonObject.remove("signValue")
    val keys = jsonTree.asJsonObject.keySet()
    val list = ArrayList<String>(keys)
    list.sortWith(Comparator.naturalOrder())
    val iterator = list.iterator()
    val stringBuilder = StringBuilder()
    while (iterator.hasNext()) {
        val key = iterator.next()
        val element = jsonTree.asJsonObject[key]
        // Primitives use their raw text; objects and arrays use their JSON text.
        val value = if (element.isJsonPrimitive) element.asString else element.toString()
        // Empty values are skipped. For example, a="1", b="", c="x" gives "a=1&c=x".
        if (!value.isNullOrEmpty()) {
            stringBuilder.append("$key=$value")
            if (iterator.hasNext()) stringBuilder.append("&")
        }
    }
    val signData = stringBuilder.toString()
    TLog.e("sign", "sign", "签名原数据 == $signData")
    return SignUtil.sha1WithRsaSign(signData)
}

///验签
fun PublicRsp<*>.verifySign(): Boolean {
    // MD5 types recompute over convertMap1, type "03" over the whole JSON, and a null or unknown
    // type fails.
    return when (signType) {
        "01" -> {
            signValue == SignUtil().getMD5Signature(Constants.MD5_KEY, this.convertMap1())
        }

        "02" -> {
            signValue == SignUtil().getMD5Signature(AppConfig.getStringValue(Constants.KEY_BACK), this.convertMap1())
        }

        "03" -> {
            signValue == sign(Gson().toJsonTree(this))
        }

        null -> false
        else -> false
    }
}

/**
 * The JVM name keeps this wrapper from clashing with the extension, which compiles to the same
 * static signature.
 */
@JvmName("calcuSignValueOf")
fun calcuSignValue(req: PublicReq<*>) = req.calcuSignValue()

/**
 * Uses the default containSign=true, so signValue is included.
 */
fun convertMap(req: PublicReq<*>) = req.convertMap()
