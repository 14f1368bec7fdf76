/*
 * Turns a card type, a card side and a picture id into a function that fills an OcrInfoReqParams
 * request. ocrInfoQueryCallback wraps the first two values in Ref.ObjectRef holders and builds an
 * ApplyOcrParamsLambda. Its invoke then copies the held values into whatever request it is given.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReqParams
import kotlin.jvm.internal.Ref

internal class ApplyOcrParamsLambda (private val cardTypeRef: Ref.ObjectRef<String?>,
                                     private val cardSideRef: Ref.ObjectRef<String>,
                                     private val activity: ModifyMerchantBasicInfoActivity,
                                     private val key: Int,
                                     private val imgePicId: String,
                                     private val merPicType: String) : (OcrInfoReqParams) -> Unit {

    override fun invoke(param: OcrInfoReqParams) {
        param.cardType = cardTypeRef.element
        param.cardSide = cardSideRef.element
        // A null imgePicId arrives here as an empty string, because ocrInfoQueryCallback applies
        // orEmpty before construction.
        param.picId = imgePicId
    }

}

/**
 * ocr查询参数的设置
 */
internal fun ocrInfoQueryCallback(cardType: String?, cardSide: String?, activity: ModifyMerchantBasicInfoActivity,
                                  key: Int, imgePicId: String?, merPicType: String?): (OcrInfoReqParams) -> Unit =
    ApplyOcrParamsLambda(Ref.ObjectRef<String?>().apply { element = cardType },
        Ref.ObjectRef<String>().apply { element = cardSide }, activity, key, imgePicId.orEmpty(), merPicType.orEmpty())
