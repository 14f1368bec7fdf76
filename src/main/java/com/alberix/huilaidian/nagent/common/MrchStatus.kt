/*
 * Merchant review statuses with codes 1 to 7 and their display names. Unlike nullable lookups, a
 * failed match returns 0 or "未知".
 */
package com.alberix.huilaidian.nagent.common

enum class MrchStatus(var code:Int? = null, var value:String? = null)
{
    STATU_ENTRY(1,"已录入"),
    STATU_NO_CHECK(2,"未审核"),
    STATU_CHECKING(3,"审核中"),
    STATU_CHECK_SUCC(4,"审核成功"),
    /**
     * The display name ends in a space, so `getCodebyvalue` matches it only when the trailing
     * space is included.
     */
    STATU_CHECK_FAIL(5,"审核失败 "),
    STATU_UPDATE_NO_CHCEK(6,"修改未审核"),
    STATU_UPDATE_CHECKING(7,"修修改审核中");

    companion object {
        fun getCodebyvalue(value:String):Int?{
            MrchStatus.values().forEach {
                if(value == it.value)
                    return it.code
            }
            // 0 is returned for any unmatched name. No status uses 0.
            return 0
        }

        fun getValeByCode(code:Int):String?{

            MrchStatus.values().forEach {
                if(code == it.code)
                    return it.value
            }
            return "未知"
        }

    }


}
