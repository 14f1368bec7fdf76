/*
 * Declares the ad list query, with mode and position marked by the AdsMode and AdsPosition
 * annotations.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition
import com.alberix.huilaidian.nagent.common.TypeValue
import com.alberix.huilaidian.nagent.trans.AdsListResp

/**
 * @description : 广告
 */
interface AdvertInterface {

    /**
     * Both TypeValue arguments are nullable even though they are annotated.
     */
    fun getAdList(
        @AdsMode adsMode: TypeValue?,
        @AdsPosition adsPosition: TypeValue?,
        onSuccess: (resp: AdsListResp) -> Unit
    )
}
