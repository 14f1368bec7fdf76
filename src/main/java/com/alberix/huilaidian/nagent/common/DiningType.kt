/*
 * Lists dining categories by code and label. Declaration order does not follow code order, but the
 * codes are unique, so lookups do not depend on order.
 */
package com.alberix.huilaidian.nagent.common

enum class DiningType(var typeCode: String,var typeName:String) {
    //中式快餐
    TYPE_B0004("B0004", "中式快餐"),
    //西式快餐
    TYPE_B0005("B0005", "西式快餐"),
    //饮品/甜品
    TYPE_B0009("B0009", "饮品/甜品"),
    //中式正餐
    TYPE_B0001("B0001", "中式正餐"),
    //西式正餐
    TYPE_B0002("B0002", "西式正餐"),
    //火锅
    TYPE_B0199("B0199", "火锅"),
    //日韩/东南亚菜
    TYPE_B0003("B0003", "日韩/东南亚菜"),
    //小吃/熟食
    TYPE_B0006("B0006", "小吃/熟食"),
    //烘焙糕点
    TYPE_B0010("B0010", "烘焙糕点"),
    //酒吧/清吧
    TYPE_B0011("B0011", "酒吧/清吧"),
    //咖啡馆/茶馆
    TYPE_B0012("B0012", "咖啡馆/茶馆");

    companion object{
        /**
         * A null or unlisted code matches no entry, since every typeCode is a non-null string. For
         * example, "B0007" falls through to an empty string.
         */
        fun getNameByCode(code:String?):String{
            DiningType.values().forEach {
                if(it.typeCode == code){
                    return it.typeName
                }
            }
            return ""
        }

    }

}
