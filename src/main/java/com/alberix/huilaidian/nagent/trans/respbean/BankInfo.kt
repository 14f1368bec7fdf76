/*
 * Holds a bank's name and code plus its branch and province and city names and codes.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class BankInfo {

    var bankName: String? = null

    var bankCode: String? = null

    var bankBranchName: String? = null//开户支行分行名称

    var bankBranchCode: String? = null//开户支行大联行号

    var province: String? = null//开户省份

    var city: String? = null//开户市区

    var provinceCode: String? = null//开户省份代码

    var cityCode: String? = null//开户市区代码

}
