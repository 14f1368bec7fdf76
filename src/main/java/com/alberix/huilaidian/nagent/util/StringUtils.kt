package com.alberix.huilaidian.nagent.util

/**
 * Yields 0 for blank or any non-digit text, so "-5" gives 0; an all-digit string too long for Int
 * still throws.
 */
val String.int: Int
    get() = if (all { Character.isDigit(it) } && this.isNotBlank()) {
        Integer.parseInt(this)
    } else {
        0
    }

object StringUtils {

    /**
     * Null or zero length counts as empty; whitespace does not.
     */
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str == null || str.isEmpty()

    /**
     * Only digits, at least one, e.g. "0123"; a sign or a dot fails.
     */
    @JvmStatic
    fun isInteger(str: String?): Boolean = !str.isNullOrEmpty() && str.all { it in '0'..'9' }
}
