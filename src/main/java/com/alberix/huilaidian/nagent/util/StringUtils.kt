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
