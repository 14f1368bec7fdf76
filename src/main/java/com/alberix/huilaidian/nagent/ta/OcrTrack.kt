/*
 * Handles OCR around merchant registration in two steps. updateOcrInfoRSp writes each recognition
 * result into an OcrRspBean. trackOcrChangeEvent later compares those stored values with the
 * request about to be submitted and sends one analytics event that lists the edited fields. Both
 * calls must receive the same OcrRspBean object for the comparison to mean anything.
 */
package com.alberix.huilaidian.nagent.ta

import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.bean.OcrRspBean
import org.json.JSONArray

/**
 * Keeps what OCR read into ocrRspBean, by card type; an ID card goes to the settlement holder when
 * isSetAcc is set, otherwise to the legal person. A front side carries name and number, a back
 * side the validity dates. A failed recognition marks the part as not successful.
 */
fun updateOcrInfoRSp(info: OcrInfoRspParam, ocrRspBean: OcrRspBean, isSetAcc: Boolean = false) {
    // Only the exact string "1" counts as success. Any other status, including null, still stores
    // the fields but marks that part as failed.
    val success = info.ocrStatus == "1"
    val card = info.cardInfo
    when (info.cardType) {
        CardType.BUSINESS_CARD.type -> ocrRspBean.licOcrRsp.apply {
            isSuccess = success
            busLicNo = card?.cardNo
            busLicName = card?.name
            busLicSat = card?.validBegin
            busLicExp = card?.validEnd
        }
        CardType.BANK_CARD.type -> ocrRspBean.bankCardOcrRsp.apply {
            isSuccess = success
            bankCardNo = card?.cardNo
        }
        CardType.ID_CARD.type -> {
            val idCard = if (isSetAcc) ocrRspBean.settIdCard else ocrRspBean.mrchIdCard
            // The side is decided by content, not by a flag: a card number or name means the
            // front. A result with only validity dates, or a null cardInfo, lands on the back.
            if (!card?.cardNo.isNullOrEmpty() || !card?.name.isNullOrEmpty()) {
                idCard.idCardFront.apply {
                    isSuccess = success
                    idName = card?.name
                    idNo = card?.cardNo
                }
            } else {
                idCard.idCardBack.apply {
                    isSuccess = success
                    idCardSat = card?.validBegin
                    idCardExp = card?.validEnd
                }
            }
        }
    }
}

/**
 * Before submitting, reports as "ocrInfoChange" the items whose submitted value differs from what
 * OCR recognized; nothing is sent when every recognized item was kept.
 */
fun trackOcrChangeEvent(merchReqBean: MrchRegReqBean?, ocrRspBean: OcrRspBean) {
    merchReqBean ?: return
    val changed = mutableListOf<String>()
    // An item counts as changed only when its part was recognized, OCR gave a non-empty value, and
    // the submitted value differs. A null submitted value therefore counts, but an empty OCR value
    // never does.
    fun check(recognized: Boolean, ocrValue: String?, value: String?, item: String) {
        if (recognized && !ocrValue.isNullOrEmpty() && ocrValue != value) changed.add(item)
    }
    ocrRspBean.licOcrRsp.run {
        check(isSuccess, busLicNo, merchReqBean.busLicNo, "营业执照号")
        check(isSuccess, busLicName, merchReqBean.busLicName, "营业执照名称")
        check(isSuccess, busLicSat, merchReqBean.busLicSat, "营业执照开始日期")
        check(isSuccess, busLicExp, merchReqBean.busLicExp, "营业执照结束日期")
    }
    ocrRspBean.mrchIdCard.run {
        check(idCardFront.isSuccess, idCardFront.idName, merchReqBean.mrchIdName, "法人姓名")
        check(idCardFront.isSuccess, idCardFront.idNo, merchReqBean.mrchIdCardNo, "法人身份证号")
        check(idCardBack.isSuccess, idCardBack.idCardSat, merchReqBean.mrchIdCardStart, "法人身份证开始日期")
        check(idCardBack.isSuccess, idCardBack.idCardExp, merchReqBean.mrchIdCardExpire, "法人身份证结束日期")
    }
    ocrRspBean.settIdCard.run {
        // For the settlement holder only the number and dates are compared; the name is not.
        check(idCardFront.isSuccess, idCardFront.idNo, merchReqBean.settAccIdCardNo, "结算人身份证号")
        check(idCardBack.isSuccess, idCardBack.idCardSat, merchReqBean.settAccIdCardStart, "结算人身份证开始日期")
        check(idCardBack.isSuccess, idCardBack.idCardExp, merchReqBean.settAccIdCardExpire, "结算人身份证结束日期")
    }
    ocrRspBean.bankCardOcrRsp.run {
        // Spaces are stripped from the OCR card number first, so "1234 5678" matches a submitted
        // "12345678".
        check(isSuccess, bankCardNo?.replace(" ", ""), merchReqBean.settBankAccNo, "银行卡号")
    }
    if (changed.isNotEmpty()) {
        trackEvent("ocrInfoChange") {
            put("mrch_no", merchReqBean.mrchNo)
            put("change_items", JSONArray(changed))
        }
    }
}
