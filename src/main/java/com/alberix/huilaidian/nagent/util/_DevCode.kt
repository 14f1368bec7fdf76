/*
 * Recognises scanned device codes: a pattern match or URL prefix first, then a JSON parse only for
 * text that starts with a brace.
 */
package com.alberix.huilaidian.nagent.util

import org.json.JSONException
import org.json.JSONObject

private val DEV_CSN = Regex("^SH[0-9A-Za-z]{14}$")

/**
 * A device code the scanner accepts: a 16-character CSN starting with SH, a table-card payment QR
 * code (an http or https link), or a POS code (see isPos).
 */
fun String.isDevCode(): Boolean =
    DEV_CSN.matches(this) || startsWith("http://") || startsWith("https://") || isPos()

/**
 * A POS code is a JSON object with a non-empty "sn" (and an optional "attach").
 */
fun String?.isPos(): Boolean {
    val text = this?.trim() ?: return false
    if (!text.startsWith("{")) return false
    return try {
        // optString gives an empty string when sn is missing, so that case is false.
        JSONObject(text).optString("sn").isNotEmpty()
    } catch (e: JSONException) {
        false
    }
}
