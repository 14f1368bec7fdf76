/*
 * Defines transaction standard-status codes as a string-keyed enum, with a key lookup that falls
 * back to NO_DEFINED and companion shortcuts to three entries. The annotation is kept at runtime
 * for fields and parameters.
 */
package com.alberix.huilaidian.nagent.trans.annotation

import java.lang.annotation.Documented
import java.lang.annotation.Inherited

@Inherited
@Documented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class UnionPayTranStatus {
    enum class StandardType(val key: String, val value: String) {
        NO_STANDARD("0", "未达标"),
        STANDARD("1", "已达标"),
        PENDING("2", "修改待审核"),
        NO_DEFINED("-1", "未定义类型");

        companion object {
            /**
             * Checks keys in declaration order. A non-null code outside "0"–"2", such as "5",
             * returns NO_DEFINED.
             */
            fun getStandardTypeByKey(statusCode: String): StandardType {
                for (s in values()) {
                    if (statusCode == s.key) {
                        return s
                    }
                }
                return NO_DEFINED
            }
        }
    }

    companion object {
        val NO_STANDARD = StandardType.NO_STANDARD
        val PENDING = StandardType.PENDING
        val STANDARD = StandardType.STANDARD
    }
}
