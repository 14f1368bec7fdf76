/*
 * Describes one piece of equipment with serial number, model, bind status, merchant, price,
 * quantity, POS flag and selection flag. Bind status and POS flag are string codes; isPosMode
 * turns the POS code into a Boolean. The extra functions give Java callers second names for
 * reading modelName and for reading and writing equipNum.
 */
package com.alberix.huilaidian.nagent.ui.bean

class EquipBean {
        /*
        设备机具序列号
         */
        var equipCsn: String? = null

        /*
        设备机具型号名称
         */
        var modelName: String? = null

        /*
        设备机具绑定状态，0为正常，1为已提交划拨、2为已报废、3为未绑定
         */
        var equipBindStatus: String? = null

        /*
        所属商户
         */
        var mrchName: String? = null

        /*
        设备机具型号
         */
        var modelCode: String? = null

        /*
        设备成本价
         */
        var equipPrice: String? = null

        /*
        数量
         */
        var equipNum: Int? = null

        /*
        是否为POS机具设备,0为非POS设备、1为POS设备
         */
        var isPosEquip: String? = null

        /*
        是否选中
         */
        var isSelect = false
        /**
         * Only the exact string "1" counts as POS; null, "0" or any other value gives false.
         */
        fun isPosMode(): Boolean {
                return "1" == isPosEquip
        }

        /**
         * The JvmName keeps this from clashing on the JVM with the getter Kotlin generates for
         * modelName.
         */
        @JvmName("modelNameValue")
        fun getModelName() = modelName

        /**
         * This getter and the setter below share the JVM name equipNumValue and differ only by
         * their parameter list.
         */
        @JvmName("equipNumValue")
        fun getEquipNum() = equipNum

        @JvmName("equipNumValue")
        fun setEquipNum(equipNum: Int?) {
                this.equipNum = equipNum
        }

        /**
         * Lists every field in declaration order, isSelect included.
         */
        override fun toString(): String {
                return "EquipBean(equipCsn=$equipCsn, modelName=$modelName, equipBindStatus=$equipBindStatus, mrchName=$mrchName, modelCode=$modelCode, equipPrice=$equipPrice, equipNum=$equipNum, isPosEquip=$isPosEquip, isSelect=$isSelect)"
        }
}
