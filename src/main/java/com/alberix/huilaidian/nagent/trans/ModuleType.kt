/*
 * Lists file upload types, each with its typeValue string; some values are numeric strings, others
 * are words.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 文件上传
 */
enum class ModuleType(var typeValue: String?) {
    SQFileUploadTypeUnknown("-1"),
    SQFileUploadTypeIcon("0"),
    SQFileUploadTypeBankCard("bankCard"),
    SQFileUploadTypeIDCard("idCard"),
    SQFileUploadTypeSignature("3"),
    SQFileUploadTypeMrchReg("mrchReg");

}
