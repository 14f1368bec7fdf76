/*
 * Handles merchant onboarding and maintenance requests, all under the group path in the public
 * constant URL_PATH_MRCHREG. Each method picks one action path and fills or builds a request bean.
 * It then hands the bean and the caller's TransResult to the inherited prepareData. The only
 * method that changes a caller-supplied bean is inComing, which sets incomType from the merchant
 * type. The lookup methods build their own MrchInfoReqBean or ModifyReqBean from a merchant number
 * or fixed values. No field changes after construction, so the calls can be made in any order.
 */
package com.alberix.huilaidian.nagent.trans.servesimpl;

import com.alberix.huilaidian.nagent.common.MrchType;
import com.alberix.huilaidian.nagent.trans.AbstractTrans;
import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.ModifyReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.MrchInfoReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean;
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean;
import com.alberix.huilaidian.nagent.trans.serves.MrchRegServes;

public class MrchRegServeImpl extends AbstractTrans implements MrchRegServes {
    /**
     * Unlike the other paths, this one is public and static, so code outside this class can use
     * the merchant group path without an instance.
     */
    public static final String URL_PATH_MRCHREG = "mrchReg";

    private final String URL_PATH_INCOME = "incoming";
    private final String URL_PATH_SUBMIT = "submitMrch";
    private final String URL_PATH_MRCH_LIST = "mrchLists";
    private final String URL_PATH_MRCH_INFO = "mrchInfo";
    private final String URL_PATH_MRCH_FEE = "mrchFee";
    private final String URL_PATH_SUNMMARY = "mrchSummary";
    private final String URL_MODIFY_APPLICATION = "modifyApplication";
    private final String URL_INCOME_ADDITIONAL = "incomingAdditional";
    private final String URL_MODIFY_MRCH = "modifyMrch";

    // 进件
    @Override
    public void inComing(MrchRegReqBean mrchRegFormBean, TransResult result) {

        // 进件方式：企业或个人商户为 2，其余为 1
        if (mrchRegFormBean.getMrchType() == MrchType.INSTANCE.getTYPE_COMPANY() ||
                mrchRegFormBean.getMrchType() == MrchType.INSTANCE.getTYPE_PERSON()) {
            // The caller's bean is changed in place, so any incomType it already held is
            // overwritten. For example, a merchant type that matches neither constant ends up with
            // "1", whatever value was set before.
            mrchRegFormBean.setIncomType("2");
        } else {
            mrchRegFormBean.setIncomType("1");
        }

        prepareData(URL_PATH_MRCHREG, URL_PATH_INCOME, mrchRegFormBean, result);
    }

    // 进件提交
    @Override
    public void submitMrch(MrchRegsubmitReqBean mrchRegsubmitFormBean, TransResult result) {
        prepareData(URL_PATH_MRCHREG, URL_PATH_SUBMIT, mrchRegsubmitFormBean, result);
    }

    // 商户列表
    @Override
    public void getMrchList(MrchListBean mrchListBean, TransResult result) {
        prepareData(URL_PATH_MRCHREG, URL_PATH_MRCH_LIST, mrchListBean, result);
    }

    // 商户信息详情
    @Override
    public void getMrchInfo(String mrchNo, TransResult result) {
        MrchInfoReqBean mrchInfoReqBean = new MrchInfoReqBean();
        // Only the merchant number is filled, and the other MrchInfoReqBean fields keep their
        // defaults.
        mrchInfoReqBean.setMrchNo(mrchNo);
        prepareData(URL_PATH_MRCHREG, URL_PATH_MRCH_INFO, mrchInfoReqBean, result);
    }

    // 获取商户费率
    @Override
    public void getMrchFee(TransResult result) {
        MrchInfoReqBean mrchInfoReqBean = new MrchInfoReqBean();
        prepareData(URL_PATH_MRCHREG, URL_PATH_MRCH_FEE, mrchInfoReqBean, result);
    }

    // 获取商户概要信息
    @Override
    public void getMrchRegSummary(TransResult result) {
        MrchInfoReqBean mrchInfoReqBean = new MrchInfoReqBean();
        // The summary request always carries summaryType "0", so callers cannot ask for another
        // type through this method.
        mrchInfoReqBean.setSummaryType("0");
        prepareData(URL_PATH_MRCHREG, URL_PATH_SUNMMARY, mrchInfoReqBean, result);
    }

    // 申请修改商户
    @Override
    public void modifyApplication(String mrchNo, TransResult result) {
        ModifyReqBean modifyReqBean = new ModifyReqBean();
        modifyReqBean.setMrchNo(mrchNo);
        prepareData(URL_PATH_MRCHREG, URL_MODIFY_APPLICATION, modifyReqBean, result);
    }

    // 修改商户
    @Override
    public void modifyMrch(MrchRegReqBean mrchRegFormBean, TransResult result) {
        // Unlike inComing, this method does not recompute incomType, so the bean is sent with
        // whatever value the caller left in it.
        prepareData(URL_PATH_MRCHREG, URL_MODIFY_MRCH, mrchRegFormBean, result);
    }

    //二次进件
    @Override
    public void incomingAdditional(IncomingAdditionalReqBean incomingAdditionalReqBean, TransResult result) {
        prepareData(URL_PATH_MRCHREG, URL_INCOME_ADDITIONAL, incomingAdditionalReqBean, result);
    }
}
