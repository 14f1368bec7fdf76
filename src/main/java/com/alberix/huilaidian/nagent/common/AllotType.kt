/*
 * Maps four allocation type codes, held as plain strings, to their Chinese labels.
 */
package com.alberix.huilaidian.nagent.common

object AllotType{
    val TYPE_FREE = "1"
    val TYPE_NUMBER = "2"
    val TYPE_BACK = "3"
    val TYPE_BACK_NUMBER = "4"


    /**
     * A code outside the four constants, such as "9", falls to the unknown label.
     */
    fun getNameByCode(code:String):String{
        return when(code){
            TYPE_FREE ->"自由调拨"
            TYPE_NUMBER ->"号段调拨"
            TYPE_BACK ->"自由回拨"
            TYPE_BACK_NUMBER ->"号段回拨"
            else->"未知"
        }
    }
}
