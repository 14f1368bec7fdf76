/*
 * Turns a company query result into messages for the licence tip. Checks run in the same order in
 * both functions: operating status, not found, registered name against busLicName, then legal
 * person against mrchIdName.
 */
@file:JvmName("SureMrchInfoDialogKt")

package com.alberix.huilaidian.nagent.ui.widget.dialog

import net.welvenia.android.postar.certification.CompanyQueryResp
import net.welvenia.android.postar.certification.isEntStatueError
import net.welvenia.android.postar.certification.notFound

/**
 * Returns only the first failing check's message, or null when all four pass.
 */
fun companyFailReason(companyQueryResp: CompanyQueryResp, busLicName:String?,mrchIdName:String?): String? {
    if(companyQueryResp.isEntStatueError()){
        return "企业为非正常在营状态，请核实"
    }
    if(companyQueryResp.notFound()){
        return "营业执照信息校验不通过，请核实营业执照号"
    }
    // Plain inequality, so two nulls count as a match.
    if(companyQueryResp.entName != busLicName){
        return "工商注册名称校验不一致，请核实"
    }
    if(companyQueryResp.frName != mrchIdName){
        return "法人姓名校验不一致，请核实"
    }
    return null
}

/**
 * Collects a short label for every failing check, so several can appear together; an empty list
 * means all checks passed.
 */
fun getCompanyErrorList(companyQueryResp: CompanyQueryResp, busLicName:String?,mrchIdName:String?): List<String> {
    val list = mutableListOf<String>()
    if(companyQueryResp.isEntStatueError()){
        list.add("企业状态")
    }
    if(companyQueryResp.notFound()){
        list.add("营业执照号")
    }
    if(companyQueryResp.entName != busLicName){
        list.add("工商注册名称")
    }
    if(companyQueryResp.frName != mrchIdName){
        list.add("法人姓名")
    }
    return list
}
