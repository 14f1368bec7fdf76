/*
 * Pairs an attachment ID with its storage path, both nullable strings.
 */
package com.alberix.huilaidian.nagent.ui.bean

class FileBean {
        //附件ID
        var fileId: String? = null

        /** cos路径
         */
        var cosPath: String? = null
}
