/*
 * Sums quantity times unit price across a list of equipment entries, multiplying through a lambda
 * that returns 0.0 for any operator it does not recognise.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.ui.bean.EquipBean

/**
 * 四则运算，未知运算符返回0
 */
var Calculator = {a:Double, b:Double , operater:String-> when (operater){
    "+" -> a + b
    "-" -> a - b
    "*" -> a * b
    "/" -> a / b
    else -> 0.0
}}

/**
 * 根据equipInfos中的数量和单价计算总费用
 */
fun getPaymentAmt(equipInfos: List<EquipBean>?): Double {
    var totalPayment = 0.0
    if (equipInfos!=null) {
        for (equipInfo in equipInfos){
            // A null count or price counts as zero; e.g. count 3 at "12.5" adds 37.5.
            totalPayment += Calculator(equipInfo.equipNum?.toDouble() ?: 0.0, (equipInfo.equipPrice?:"0").toDouble(),
                    "*")
        }
    }
    return totalPayment
}
