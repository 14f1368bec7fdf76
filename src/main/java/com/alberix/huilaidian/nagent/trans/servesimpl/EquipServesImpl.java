/*
 * Issues equipment requests under the group path "equip": each method pairs it with one action
 * path from the fields below. It then forwards a request bean and the caller's TransResult to the
 * inherited prepareData. Callers supply the bean for detail, allotment, confirmation and history
 * queries. Summary, price and info requests send a new empty EquipReqBean, and registration builds
 * one that holds only the serial passed in. No field is reassigned after construction, so calls
 * share no changing state.
 */
package com.alberix.huilaidian.nagent.trans.servesimpl;

import com.alberix.huilaidian.nagent.trans.AbstractTrans;
import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams;
import com.alberix.huilaidian.nagent.trans.serves.EquipServes;

public class EquipServesImpl extends AbstractTrans implements EquipServes {

    private String URL_EQUIP = "equip";
    private String URL_EQUIP_SUMMARY = "equipSummary";
    private String URL_EQUIP_DETAIL = "equipDetail";
    private String URL_ALLOT = "allotEquip";
    private String URL_ALLOT_HISTORY = "allotEquipHistory";
    private String URL_ALLOT_HISTORY_DETAIL = "allotEquipHistoryDetail";
    private String URL_ALLOT_CONFIRM = "allotEquipConfirm";
    private String URL_ORDER_EQUIP_INFO = "orderEquipInfo";
    private String URL_ORDER_EQUIP_DETAIL = "orderEquipDetail";
    private String URL_ORDER_EQUIP_PRICE = "orderEquipPrice";
    private String URL_EQUIP_REGITER = "equipRegister";
    private String URL_EQUIP_INFO = "equipInfo";


    @Override
    public void getEquipSum(TransResult result) {
        // A new bean on each call means a summary request never carries values left by an earlier
        // call.
        EquipReqBean reqBean = new EquipReqBean();
        prepareData(URL_EQUIP, URL_EQUIP_SUMMARY, reqBean, result);
    }

    @Override
    public void getEquipDetail(EquipReqBean reqBean, TransResult result) {
        prepareData(URL_EQUIP, URL_EQUIP_DETAIL, reqBean, result);
    }

    @Override
    public void equipallot(EquipReqBean reqBean, TransResult result) {
        prepareData(URL_EQUIP, URL_ALLOT, reqBean, result);
    }

    @Override
    public void equipallotConFirm(EquipReqBean reqBean, TransResult result) {
        prepareData(URL_EQUIP, URL_ALLOT_CONFIRM, reqBean, result);
    }

    @Override
    public void getAllotHistory(EquipReqBean reqBean, TransResult result) {
        prepareData(URL_EQUIP, URL_ALLOT_HISTORY, reqBean, result);
    }

    @Override
    public void getAllotHistoryDetail(EquipReqBean reqBean, TransResult result) {
        prepareData(URL_EQUIP, URL_ALLOT_HISTORY_DETAIL, reqBean, result);
    }

    @Override
    public void getOrderEquipDetail(OrderEquipDetailParams request, TransResult result) {
        // This is the one method that takes an OrderEquipDetailParams instead of an EquipReqBean,
        // so prepareData's bean parameter accepts both types.
        prepareData(URL_EQUIP, URL_ORDER_EQUIP_DETAIL, request, result);
    }

    @Override
    public void getOrderEquipPrice(TransResult result) {
        EquipReqBean reqBean = new EquipReqBean();
        prepareData(URL_EQUIP, URL_ORDER_EQUIP_PRICE, reqBean, result);
    }

    @Override
    public void equipRegister(String equipCsn, TransResult result) {
        EquipReqBean reqBean = new EquipReqBean();
        // Only equipCsn is filled, and every other bean field is sent at its default value.
        reqBean.setEquipCsn(equipCsn);
        prepareData(URL_EQUIP, URL_EQUIP_REGITER, reqBean, result);
    }

    @Override
    public void getEquipInfo(TransResult result) {
        EquipReqBean reqBean = new EquipReqBean();
        prepareData(URL_EQUIP, URL_EQUIP_INFO, reqBean, result);

    }


}
