/*
 * Fetches server dictionary entries, stores regular-expression patterns and code-table version
 * strings in AppConfig, then refreshes the local bank, MCC and area tables whose stored new
 * version is ahead of the recorded old one. getDicInfo calls the service, hands the entries to
 * updateRegular, and updateRegular always ends by calling updateDicVersion. Each refresh fetches
 * its data on the main thread's callback, then deletes and reinserts rows on a background thread.
 * The old version key is written only after those inserts, so an unfinished refresh is retried on
 * the next call.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.bean.Area
import com.alberix.huilaidian.nagent.bean.BankNameEntry
import com.alberix.huilaidian.nagent.bean.Mcc
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.DicCode
import com.alberix.huilaidian.nagent.common.DicType
import com.alberix.huilaidian.nagent.dao.AreaDaoUtils
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.ta.TAInstance
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.IndustryInfo
import com.alberix.huilaidian.nagent.trans.IndustryReq
import com.alberix.huilaidian.nagent.trans.reqbean.DicInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.DicInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.DicInfo
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.VersionUtils
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.util.Log

import kotlin.concurrent.thread

import java.util.ArrayList

/**
 * 参数获取
 */
class DicInfoPresenter(var mView: DicInfoView) :
  DicInterFace {


  /**
   * Both sub-presenters share mView, so their progress and failure reports go to the same screen
   * as this presenter's.
   */
  val bankPresenter: BankInterface = BankPresenter(mView)
  val areaPresenter: AreaInterface = AreaPresenter(mView)


  /**
   * When isHideDialog is false the progress shown here is left for the caller or a later step to
   * hide.
   */
  override fun getDicInfo(mDicCode: String?, mDicType: String?, isHideDialog: Boolean) {
    mView.showProgress("参数更新中...")
    TAInstance?.trackEvent("getDicInfo") {
      put("dic_code", mDicCode)
      put("dic_type", mDicType)
    }
    service.getDicInfo(
      DicInfoReq().apply {
        reqBody = DicInfoReqParam().apply {
          dicType = mDicType
          dicCode = mDicCode
        }
      }
    ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        mView,
        onNext = {

          if (isHideDialog) {
            // Progress is hidden before any parsing, so the dialog closes even if the response
            // carries no entries.
            mView.hideProgress()
          }
          it.getRespDetail()?.dicInfos?.let { dicInfos ->
            updateRegular(dicInfos)
            TAInstance?.trackEvent("getDicInfoSuccess") {
              put("resp_detail", Gson().toJson(it.getRespDetail()))
            }
          }
          mView.updateRegularSuccess(it.getRespDetail() ?: DicInfoRspParam())
        }
      )
      .autoClose(this)


  }

  //更新正则配置
  private fun updateRegular(dicInfos: ArrayList<DicInfo>) {
    // key and value are reset per entry, and every unmatched or rejected entry leaves through
    // return@forEach, so setStringValue only runs with a key chosen below.
    dicInfos.forEach {
      var key = ""
      var value = ""
      when {
        it.dicType == DicType.REGULAR.getCode() -> {
          //正则验证数据

          if (it.dicCodeValue.isNullOrEmpty() || it.dicStatus != "1") return@forEach
          when (it.dicCode) {
            DicCode.ID.getCode() -> {
              key = Constants.KEY_REGULAR_ID
              value = it.dicCodeValue!!
            }
            DicCode.PHONE.getCode() -> {
              key = Constants.KEY_REGULAR_PHONE
              value = it.dicCodeValue!!
            }
            DicCode.LICENSE.getCode() -> {
              key = Constants.KEY_REGULAR_LICENSE
              value = it.dicCodeValue!!
            }
            DicCode.BANK_CARD_NO.getCode() -> {
              key = Constants.KEY_REGULAR_BANK_CARD_NO
              value = it.dicCodeValue!!
            }
            else -> return@forEach
          }
        }
        it.dicType == DicType.CODE_TABLE.getCode() -> {
          //更新码表版本号
          if (it.dicCodeValue.isNullOrEmpty() || it.dicStatus != "1") return@forEach
          // A null dicCode skips the entry instead of failing the when.
          when (it.dicCode ?: return@forEach) {
            "01" -> {
              key = "KEY_VERSION_AREA_NEW"
              value = it.dicCodeValue!!
            }
            "02" -> {
              key = "KEY_VERSION_INDUSTRY_INFO_NEW"
              value = it.dicCodeValue!!
            }

            "03" -> {
              key = "KEY_VERSION_BANK_NEW"
              value = it.dicCodeValue!!
            }
            else -> return@forEach
          }
        }
        else -> return@forEach
      }
      AppConfig.setStringValue(key, value)
    }
    // Runs even when no entry was stored, so previously saved new versions are still compared
    // against the old ones.
    updateDicVersion()
  }

  //跟新数据字典
  fun updateDicVersion() {

    // When neither key has been stored, old and new fall back to the same default string.
    val versionBankInfoOld = AppConfig.getStringValue("KEY_VERSION_BANK_OLD") ?: "1.0.0"
    val versionBankInfoNew = AppConfig.getStringValue("KEY_VERSION_BANK_NEW") ?: "1.0.0"

    //加载银行信息
    if (needUpdate(versionBankInfoNew, versionBankInfoOld)) {
      bankPresenter.getBankInfo({
        pageSize = 999999
        type = "1"
      }, {
        // Database work runs off the main thread; deletion comes first, so readers may see an
        // empty or partly filled table until the loop ends.
        thread {
          BankNameDaoUtils.deleteBankAll()
          // A null list still clears the table and marks the version as current.
          it?.forEach {
            BankNameEntry().apply {
              cUP_BANK_NAME = it.bankName
              cUP_BANK_ID = it.bankCode
            }.also {
              Log.d("插入银行码： ", Gson().toJson(it))
              BankNameDaoUtils.inserBankName(it)
            }
          }
          // Recording the old version last means a crash mid-insert leaves the versions different,
          // triggering another refresh later.
          AppConfig.setStringValue(
            "KEY_VERSION_BANK_OLD",
            versionBankInfoNew
          )
        }
      })

    }

    val versionIndustryOld =
      AppConfig.getStringValue("KEY_VERSION_INDUSTRY_INFO_OLD") ?: "1.0.0"
    val versionIndustryNew =
      AppConfig.getStringValue("KEY_VERSION_INDUSTRY_INFO_NEW") ?: "1.0.0"

    //更新mcc
    if (needUpdate(versionIndustryNew, versionIndustryOld)) {
      // getIndustryInfo already filters out failed responses, so this callback sees only
      // successful ones.
      getIndustryInfo {
        thread {
          MccDaoUtils.deleteAll()
          it?.forEach {
            Mcc().apply {
              directoryLevel1 = it.cupCateOneName
              directoryLevel2 = it.cupCateSecondName
              directoryLevel3 = it.cupMccName
              mccCode = it.cupMccId
              MccDaoUtils.inser(this)

              Log.d("插入Mcc码： ", Gson().toJson(this))
            }
          }
          AppConfig.setStringValue(
            "KEY_VERSION_INDUSTRY_INFO_OLD",
            versionIndustryNew
          )
        }
      }
    }

    // The area table uses its own default version, distinct from the bank and industry defaults.
    val versionAreaOld = AppConfig.getStringValue("KEY_VERSION_AREA_OLD") ?: "1.1.2"
    val versionAreaNew = AppConfig.getStringValue("KEY_VERSION_AREA_NEW") ?: "1.1.2"

    //更新地区
    if (needUpdate(versionAreaNew, versionAreaOld)) {
      areaPresenter.getAreaInfo({
        type = 1
      }, {

        thread {
          AreaDaoUtils.deleteAreaAll()
          it?.forEach {
            Area().apply {
              areaCode = it.cupAreaId
              areaName = it.cupAreaName
              superCode = it.cupAreaParentId
              Log.d("插入area码： ", Gson().toJson(this))
              AreaDaoUtils.inserArea(this)
            }
          }
          AppConfig.setStringValue(
            "KEY_VERSION_AREA_OLD",
            versionAreaNew
          )
        }
      })
    }
  }

  //获取mcc信息
  fun getIndustryInfo(onSuccess: (MutableList<IndustryInfo>?) -> Unit) {
    // Errors are reported to the view with code -107; a response that is not successful passes its
    // own code and message instead, and onSuccess is not called in either case.
    service.getIndustryInfo(
      IndustryReq()
    )
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        mView,
        onError = {
          mView.hideProgress()
          TLog.d(TAG, "ocrInfoQuery", "-107:通讯过程中异常")
          mView.onFail("-107", "通讯过程中异常")
        },
        onNext = {
          if (it.isSuccess()) {
            // The list may be null; the callers handle this with a safe call before iterating.
            onSuccess.invoke(it.getRespDetail()?.industryInfos)
          } else {
            mView.onFail(it.getRespCode(), it.getRespMsg())
          }
        }
      )
      .autoClose(this)
  }

  //检查版本号
  fun needUpdate(version: String, nowVersion: String): Boolean {
    // An empty new version never triggers a refresh; otherwise updateDicVersion refreshes only
    // when compareVersion(old, new) returns a negative value.
    return version.isNotEmpty() && VersionUtils.compareVersion(nowVersion, version) < 0
  }


  companion object {
    private val TAG = DicInfoPresenter::class.java.simpleName
    /**
     * Held in the companion, so one service instance is shared by every presenter of this class
     * and can be replaced through this var.
     */
    var service: IPublicService = IPublicService.newService()
  }

}
