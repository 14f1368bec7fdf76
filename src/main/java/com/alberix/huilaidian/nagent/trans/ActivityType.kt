/*
 * Enumerates two activity kinds, each pairing a numeric code with a display name.
 */
package com.alberix.huilaidian.nagent.trans

enum class ActivityType constructor(var type: Int, var typename: String) {
    TYPE_VERIFY(1, "业务核销"),
    TYPE_EXCHANGE_GOOD(2, "兑换礼品")
}
