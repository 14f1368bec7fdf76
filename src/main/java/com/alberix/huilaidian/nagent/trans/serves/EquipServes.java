/*
 * Declares equipment operations: lookups, a summary, allotment with a confirm call, allotment
 * history, and order pricing and details. Every method reports through a TransResult callback.
 * Most take their parameters in an EquipReqBean, while order details use OrderEquipDetailParams.
 */
package com.alberix.huilaidian.nagent.trans.serves;

import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams;

/**
  *设备相关接口
 */

public interface EquipServes {

    void getEquipInfo(TransResult transResult);

    void getEquipDetail(EquipReqBean equipReqBean,TransResult transResult);

    /**
     * Takes the equipment number as a bare string rather than a bean.
     */
    void equipRegister(String equipNo,TransResult transResult);

    void equipallot(EquipReqBean equipReqBean, TransResult transResult);

    void equipallotConFirm(EquipReqBean equipReqBean,TransResult transResult);

    void getEquipSum(TransResult transResult);

    void getAllotHistory(EquipReqBean equipReqBean,TransResult transResult);

    void getAllotHistoryDetail(EquipReqBean equipReqBean,TransResult transResult);

    void getOrderEquipPrice(TransResult transResult);

    void getOrderEquipDetail(OrderEquipDetailParams params,TransResult transResult);
}
