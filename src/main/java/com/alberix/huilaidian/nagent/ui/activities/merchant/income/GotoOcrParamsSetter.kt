/*
 * Fills an OCR request's card type, card side and picture id from shared references and the stored
 * picture id.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams
import kotlin.jvm.internal.Ref

class GotoOcrParamsSetter(private val mCardType: Ref.ObjectRef<String>, private val mCardSide: Ref.ObjectRef<String>,
                          private val activity: InputMrchInfoActivity,  private val key: Int, private val imgePicId: String, private val merPicType: String):
    (OcrInfoReqParams) -> Unit {
    override fun invoke(params: OcrInfoReqParams) {
        // The refs are read at call time, so values set after construction but before invocation
        // are the ones sent.
        params.cardType = mCardType.element
        params.cardSide = mCardSide.element
        params.picId = imgePicId
    }

}
