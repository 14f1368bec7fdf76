/*
 * Kinds of user-property operation that userOperate dispatches on; only SET exists.
 */
package com.alberix.huilaidian.nagent.ta

// 用户属性操作
enum class TAUserOperationType {
    SET
}
