/*
 * Checks password and input strings against character-class rules. isContain3 counts which of four
 * classes appear, using isSpecialChar for the fourth, then applies length and space limits; the
 * other checks scan each char for digits or letters and then require the whole string to be ASCII
 * letters and digits only.
 */
package com.alberix.huilaidian.nagent.util

import java.util.regex.Pattern

object PwdCheckUtil {
    /**
     * 验证是否符合8-16位，且大写字母、小写字母、数字、特殊字符四者中至少包含三者，不含空格
     */
    fun isContain3(pwd: String): Boolean {
        var result = true
        var num = 0
        if (pwd.matches(Regex(".*[A-Z]+.*"))) {
            // 验证是否包含大写字母
            num += 1
        }
        if (pwd.matches(Regex(".*[a-z]+.*"))) {
            // 验证是否包含小写字母
            num += 1
        }
        if (pwd.matches(Regex(".*\\d+.*"))) {
            // 验证是否包含数字
            num += 1
        }
        if (isSpecialChar(pwd)) {
            // 验证是否包含特殊字符
            num += 1
        }
        // Example: "Abc12345" has upper, lower and digit, count 3, length 8, no space, so true;
        // "abc12345" counts only 2 and fails.
        if (num < 3) {
            result = false
        }
        // 验证长度
        if (pwd.length < 8) {
            result = false
        } else if (pwd.length > 16) {
            result = false
        }
        // 验证空格
        if (pwd.contains(" ")) {
            result = false
        }

        return result
    }

    /**
     * 判断密码必须同时包含数字|大写|小写
     */
    fun isContainAll(str: String): Boolean {
        val length = str.length
        var num1 = 0
        var num2 = 0
        var num3 = 0

        for (i in 0 until length) {
            if (Character.isDigit(str[i])) {
                num1 = 1
            } else if (Character.isLowerCase(str[i])) {
                num2 = 1
            } else if (Character.isUpperCase(str[i])) {
                num3 = 1
            }
        }

        if (num1 == 1 && num2 == 1 && num3 == 1) {
            // Character.isDigit and isLowerCase accept non-ASCII chars, so this regex is what
            // rejects full-width digits or accented letters; "Abc123" passes, "Abc12!" fails.
            if (str.matches(Regex("^[a-zA-Z0-9]+$"))) {
                return true
            }
        }

        return false
    }

    /**
     * 判断数字+字母
     */
    fun isLetterDigit(str: String): Boolean {
        val length = str.length
        var num1 = 0
        var letter = 0

        for (i in 0 until length) {
            if (Character.isDigit(str[i])) { //用char包装类中的判断数字的方法判断每一个字符
                num1 = 1
            } else if (Character.isLetter(str[i])) {
                letter = 1
            }
        }

        if (num1 == 1 && letter == 1) {
            if (str.matches(Regex("^[a-zA-Z0-9]+$"))) {
                return true
            }
        }

        return false
    }

    /**
     * 判断数字或者字母
     */
    fun isLetterOrDigit(str: String): Boolean {
        val length = str.length
        var letter = 0

        for (i in 0 until length) {
            if (Character.isLetterOrDigit(str[i])) { //用char包装类中的判断字母或数字的方法判断每一个字符
                letter = 1
            }
        }
        if (letter == 1) {
            if (str.matches(Regex("^[a-zA-Z0-9]+$"))) {
                return true
            }
        }

        return false
    }

    /**
     * 判断是否存在特殊字符串
     */
    fun isSpecialChar(str: String?): Boolean {
        // One match anywhere is enough because find is used; the class covers ASCII punctuation,
        // space and full-width Chinese punctuation, plus newline, carriage return and tab.
        val regex = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"
        val p = Pattern.compile(regex)
        val m = p.matcher(str)
        return m.find()
    }

    /*
     *  1 为纯数字 2 为纯字母 3 为中文 0 为其他
     */
    fun whatIsInput(txt: String): Int {
        // 首先判断是否为数字
        var reg = Pattern.compile("[0-9]*")
        var mat = reg.matcher(txt)
        // Order matters: a digits-only string returns 1 before the letter or Chinese tests run,
        // and mixed input such as "ab1" falls through all three to 0.
        if (mat.matches()) {
            return 1
        }
        // 判断为字母
        reg = Pattern.compile("[a-zA-Z]+")
        mat = reg.matcher(txt)
        if (mat.matches()) {
            return 2
        }
        // 判断为中文
        reg = Pattern.compile("[\u4e00-\u9fa5]+")
        mat = reg.matcher(txt)
        return if (mat.matches()) {
            3
        } else 0
    }
}
