/*
 * Turns fetched merchant info into a registration request bean that can be edited and sent back.
 * mrchInfoChangetoReq first copies every field whose JSON name matches. It then fills each picture
 * id from the last path segment of the matching picture URL, using getUrlId.
 */
package com.alberix.huilaidian.nagent.trans

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.util.StringUtils

class ChangeUtils {

    /**
     * Returns an empty string for an empty URL. Otherwise it returns the text after the final
     * slash.
     */
    private fun getUrlId(urlStr:String?):String{
        return if (StringUtils.isEmpty(urlStr)){
            ""
        }else{
            // For example, "x/y/abc.jpg" gives "abc.jpg". A URL with no slash comes back whole,
            // and one ending in a slash gives an empty segment.
            urlStr!!.split("/").last()
        }
    }

    /**
     * Builds an edit request from merchant info by a Gson round trip, so only fields with matching
     * JSON names carry over; a null info yields the bean Gson makes from "{}", with no picture
     * ids set.
     */
    fun mrchInfoChangetoReq(info: MrchInfo?):MrchRegReqBean{
        val gson = Gson()
        // Gson writes a null info as the text null, which parses back to null, so the elvis
        // fallback supplies an empty bean instead.
        val bean =  gson.fromJson(gson.toJson(info) ,MrchRegReqBean::class.java)
            ?: gson.fromJson("{}", MrchRegReqBean::class.java)
        // The id fields are set only when info is present.
        if (info!=null) {

            //商户-门头照显示控制
            bean.storeFrontPicUrl = info.storeFrontPicUrl
            bean.storeFronPicId = getUrlId(info.storeFrontPicUrl)
            // When storeFrontPicUrl is null or empty, the front photo falls back to
            // storeFrontWithCrpPicUrl. Its id is then taken from that same URL.
            if (info.storeFrontPicUrl.isNullOrEmpty()){
                if (!info.storeFrontWithCrpPicUrl.isNullOrEmpty()){
                    bean.storeFrontPicUrl = info.storeFrontWithCrpPicUrl
                    bean.storeFronPicId = getUrlId(info.storeFrontWithCrpPicUrl)
                }
            }
            // Only the id is set here. storeInhousePicUrl itself reaches the bean only through the
            // Gson copy.
            bean.storeInhousePicId = getUrlId(info.storeInhousePicUrl)

            bean.crpIdCardWithCrpPicId = getUrlId(info.crpIdCardWithCrpPicUrl)
            // This id always comes from its own URL, even when that URL also filled the front
            // photo above.
            bean.storeFrontWithCrpPicId = getUrlId(info.storeFrontWithCrpPicUrl)


            // From here on, each ...PicId is the last segment of the ...PicUrl with the same stem.
            // A missing URL leaves an empty id.
            bean.settAccWithIdCardPicId = getUrlId(info.settAccWithIdCardPicUrl)
            bean.crpIdCardFrontPicId = getUrlId(info.crpIdCardFrontPicUrl)
            bean.crpIdCardBackPicId = getUrlId(info.crpIdCardBackPicUrl)



            bean.settBankAccPicId = getUrlId(info.settBankAccPicUrl)
            bean.settAuthBookPicId = getUrlId(info.settAuthBookPicUrl)


            bean.busLicPicId = getUrlId(info.busLicPicUrl)
            bean.orgCerPicId = getUrlId(info.orgCerPicUrl)

            bean.taxRegPicId = getUrlId(info.taxRegPicUrl)
            bean.openBankAccPicId = getUrlId(info.openBankAccPicUrl)
            bean.cashierPicId = getUrlId(info.cashierPicUrl)
            bean.mrchProtocolPicId = getUrlId(info.mrchProtocolPicUrl)
            bean.mrchProtocolTwoPicId = getUrlId(info.mrchProtocolTwoPicUrl)

            bean.settAccIdCardFrontPicId = getUrlId(info.settAccIdCardFrontPicUrl)
            bean.settAccIdCardBackPicId = getUrlId(info.settAccIdCardBackPicUrl)

            bean.additionalPicId = getUrlId(info.additionalPicUrl)
            bean.additionalTwoPicId = getUrlId(info.additionalTwoPicUrl)
            bean.mrchInfoPicId = getUrlId(info.mrchInfoPicUrl)

        }
        return bean
    }



}
