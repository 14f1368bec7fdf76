/*
 * Describes one voucher image file by its code, name, type and path.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class VoucherPic {
    var fileCode: String? = null
    var fileName: String? = null
    var fileType: String? = null
    var filePath: String? = null
}
