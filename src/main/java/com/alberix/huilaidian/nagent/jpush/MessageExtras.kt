package com.alberix.huilaidian.nagent.jpush

/*
 *@文件说明:  推送消息附加的extras
 */
data class MessageExtras(
    @MessageTypeAn
    var type: String? = null,
    var needSound: Boolean? = null,
    var soundValue: String? = null,
    var usrMsgId: String? = null,
    var webUrl: String? = null
)
