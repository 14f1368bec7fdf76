/*
 * Sets up the photo-upload page of a merchant income form: it chooses which image slots are shown
 * and how they are labelled, registers each slot through addImgBean against the caller's
 * photoImgList, and sends taps to the caller's listener. hideEContractImge picks between two slot
 * layouts, and initPhotoView writes the matching useESign value back onto merchReqBean.
 * initUpdateData fills the slots from URLs already held by merchReqBean, and it reads
 * hideEContractImge the same way, so its mapping matches the one initPhotoView chose. Both methods
 * dereference the fragment's view with !!, so they must run only after the layout has been
 * created.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.view.View

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedStoreWithCryImg
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.bean.addImgBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.fragment_income_photo.view.*

class OtherPhotoFragment(var merchReqBean: MrchRegReqBean? = null): BaseFragment() {

    // Derived from the merchant bean or the app config; assignments are ignored
    var hideEContractImge: Boolean
        get() =
            if(null != merchReqBean && true == merchReqBean?.isUpdate) {
                // In update mode only the bean's useESign decides: "1" gives true, and any other
                // value gives false.
                merchReqBean?.useESign.equals("1")
            } else {
                (AppConfig.getBooleanValue(
                    "KEY_SUPPORT_E_SIGN",
                    true
                ) && AppConfig.getStringValue(
                    "KEY_USE_E_SIGN",
                    "1"
                ).equals("1"))
            }
        set(value) {}

    override fun initLayout() = R.layout.fragment_income_photo

    // Left empty; the slot setup happens in initPhotoView and initUpdateData.
    override fun initData() {
    }

    fun initPhotoView( photoImgList: MutableList<PhotoImageBean>, onClickListener: (view: View, photoImageBean: PhotoImageBean) -> Unit) {
        // Holds only the slots registered during this call, so the click wiring at the end covers
        // exactly these slots; photoImgList is passed through to every addImgBean call.
        var itemPhotoImgList = mutableListOf<PhotoImageBean>()
        // False when merchReqBean is null or isSmallType is not true; otherwise the platform check
        // decides which store-front label is shown.
        val isNeedStoreFrontWithCryImg = true == merchReqBean?.isSmallType && isSmallIncomeNeedStoreWithCryImg(merchReqBean?.platformCode)
        //门头照
        if(isNeedStoreFrontWithCryImg) {
            view!!.img_store_logo_and_cashier.imgNamwView1?.text = "门头照和法人合影照片"
        }else {
            view!!.img_store_logo_and_cashier.imgNamwView1?.text = "门头照"
        }
        // Store front and cashier share the logo/cashier row (imageView1 and imageView2), while
        // the in-house photo takes imageView1 of the in-house row.
        itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_STORE_LOGO,view!!.img_store_logo_and_cashier.imageView1,view!!.img_store_logo_and_cashier.imgName1, photoImgList = photoImgList)
        //店内照
        itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_STORE_IN_HOUSE,view!!.img_store_inhouse_and_mrchInfo.imageView1,view!!.img_store_inhouse_and_mrchInfo.imgName1, photoImgList = photoImgList )
        //收银台照
        itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_CASHIER,view!!.img_store_logo_and_cashier.imageView2,view!!.img_store_logo_and_cashier.imgName2, photoImgList = photoImgList )
        //商户签约协议
        if(hideEContractImge) {
            // In this layout the in-house row's second slot becomes the first supplement and the
            // supplement row's first slot the second; that row's second slot is INVISIBLE rather
            // than GONE, so it still takes up its space.
            view!!.img_store_inhouse_and_mrchInfo.imgNamwView2?.text = "补充材料（一）"
            view!!.img_merch_protocol.visibility = View.GONE
            view!!.img_photo_supplement.imgNamwView1?.text = "补充材料（二）"
            view!!.img_photo_supplement.imageView2.visibility = View.INVISIBLE
            view!!.img_photo_supplement.imgNamwView2?.visibility = View.INVISIBLE
            // Storing "1" means that in update mode every later read of hideEContractImge returns
            // true.
            merchReqBean?.useESign = "1"
            itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_SUPPLEMET1,view!!.img_store_inhouse_and_mrchInfo.imageView2,view!!.img_store_inhouse_and_mrchInfo.imgName2, R.mipmap.ic_photo_merchant_additional1,photoImgList)
           itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_SUPPLEMET2,view!!.img_photo_supplement.imageView1,view!!.img_photo_supplement.imgName1, R.mipmap.ic_photo_merchant_additional2, photoImgList)
        } else {
            // Storing "0" makes later reads in update mode return false; outside update mode the
            // config values still decide.
            merchReqBean?.useESign = "0"
            view!!.img_store_inhouse_and_mrchInfo.imgNamwView2?.text = "商户信息表"
            view!!.img_merch_protocol.visibility = View.VISIBLE
            view!!.img_photo_supplement.imgNamwView1?.text = "补充材料（一）"
            view!!.img_photo_supplement.imgNamwView2?.text = "补充材料（二）"
            view!!.img_photo_supplement.imageView2.visibility = View.VISIBLE
            view!!.img_photo_supplement.imgNamwView2?.visibility = View.VISIBLE
            // This branch registers five slots against two in the other one; REMARK_IMG_SUPPLEMET1
            // appears in both, but on a different view in each.
            itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_MRCH_INFO,view!!.img_store_inhouse_and_mrchInfo.imageView2,view!!.img_store_inhouse_and_mrchInfo.imgName2, R.mipmap.ic_photo_merchant_info, photoImgList = photoImgList)
            itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_MRCH_PROTOCOL1,view!!.img_merch_protocol.imageView1,view!!.img_merch_protocol.imgName1, photoImgList = photoImgList)
            itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_MRCH_PROTOCOL2,view!!.img_merch_protocol.imageView2,view!!.img_merch_protocol.imgName2,photoImgList = photoImgList)
            itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_SUPPLEMET1,view!!.img_photo_supplement.imageView1,view!!.img_photo_supplement.imgName1, R.mipmap.ic_photo_merchant_additional1, photoImgList)
            itemPhotoImgList.addImgBean(ImageRemarkKey.REMARK_IMG_SUPPLEMET2,view!!.img_photo_supplement.imageView2,view!!.img_photo_supplement.imgName2, R.mipmap.ic_photo_merchant_additional2, photoImgList)
        }
        // A tap passes both the tapped view and its bean; imgView and each non-null entry of
        // imgViews get the same handler.
        itemPhotoImgList.forEach { photoImgBean ->
            photoImgBean.imgView?.run {
                onClick{ onClickListener(it, photoImgBean) }
            }
            photoImgBean.imgViews?.forEach {
                it?.run {
                    onClick{ onClickListener(it, photoImgBean) }
                }
            }

        }

    }

    // Does nothing unless merchReqBean is non-null and its isUpdate is true.
    fun initUpdateData() {
        if(null != merchReqBean && true == merchReqBean?.isUpdate) {
            //进件更新使用不同的门头照
            if(isSmallIncomeNeedStoreWithCryImg(merchReqBean?.platformCode)) {
                // When storeFrontPicUrl is null or empty, it falls back to storeFrontWithCrpPicUrl
                // and the result is written back onto the bean.
                merchReqBean?.storeFrontPicUrl = if(merchReqBean?.storeFrontPicUrl.isNullOrEmpty()){ merchReqBean?.storeFrontWithCrpPicUrl}else {merchReqBean?.storeFrontPicUrl}
            }
            // Store front and both protocol slots are always loaded with their placeholder, even
            // when the URL is empty; in-house and cashier are loaded only when their URL is not
            // empty.
            addImageViewUrl(view!!.img_store_logo_and_cashier.imageView1,merchReqBean?.storeFrontPicUrl,R.mipmap.ic_photo_merchant_store_logo)
            if(StringUtils.isEmpty(merchReqBean?.storeInhousePicUrl)) {
            } else {
                addImageViewUrl(view!!.img_store_inhouse_and_mrchInfo.imageView1,merchReqBean?.storeInhousePicUrl,R.mipmap.ic_photo_merchant_store_working_place)
            }
            if(StringUtils.isEmpty(merchReqBean?.cashierPicUrl)) {
            } else {
                addImageViewUrl(view!!.img_store_logo_and_cashier.imageView2,merchReqBean?.cashierPicUrl,R.mipmap.ic_photo_cashier)
            }

            // Protocol images are loaded even when the protocol row has been set to GONE.
            addImageViewUrl(view!!.img_merch_protocol.imageView1,merchReqBean?.mrchProtocolPicUrl,R.mipmap.ic_photo_mrch_protocol)
            addImageViewUrl(view!!.img_merch_protocol.imageView2,merchReqBean?.mrchProtocolTwoPicUrl,R.mipmap.ic_photo_mrch_protocol)

            // Same condition as in initPhotoView, so each URL lands on the view registered under
            // the matching key; for example, with true, additionalPicUrl goes to the in-house
            // row's imageView2, which was registered as REMARK_IMG_SUPPLEMET1.
            if(hideEContractImge) {
                addImageViewUrl(view!!.img_store_inhouse_and_mrchInfo.imageView2,merchReqBean?.additionalPicUrl,R.mipmap.ic_photo_merchant_additional1)
                addImageViewUrl(view!!.img_photo_supplement.imageView1,merchReqBean?.additionalTwoPicUrl,R.mipmap.ic_photo_merchant_additional2)
            } else {
                addImageViewUrl(view!!.img_store_inhouse_and_mrchInfo.imageView2,merchReqBean?.mrchInfoPicUrl,R.mipmap.ic_photo_merchant_info)
                addImageViewUrl(view!!.img_photo_supplement.imageView1,merchReqBean?.additionalPicUrl,R.mipmap.ic_photo_merchant_additional1)
                addImageViewUrl(view!!.img_photo_supplement.imageView2,merchReqBean?.additionalTwoPicUrl,R.mipmap.ic_photo_merchant_additional2)
            }
        }
    }
}
