package com.alberix.huilaidian.nagent.trans.respbean

/**
 * One parameter entry, keyed by paramCode within the category given by paramType.
 */
class ParamInfo {
    /**
     * 参数代码
     */
    var paramCode: String = ""

    /**
     * 参数类型
     * 1:商品品牌信息
     * 2:商品型号信息
     * 3:商户经营信息
     * 4:商户所属行业信息
     * 5:团队岗位
     * 6:商户性质
     * 7:默认结算周期
     */
    var paramType: String? = null

    /**
     * 参数代码值
     */
    var paramCodeValue: String = ""
}
