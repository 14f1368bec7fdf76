/*
 * Holds agent search filters and a page number as plain getter and setter pairs with no validation
 * or defaults. Every field starts null and stays null until a caller sets it.
 */
package com.alberix.huilaidian.nagent.trans.reqbean;

/**
 * 代理商查询请求参数
 */
public class AgentReqBean extends ReqBean {

    private String agentCode;
    private String agentName;
    private String agentPhoneNo;
    private String beginTime;
    private String endTime;
    /**
     * Boxed Integer, so the page can stay null, unlike the Int pages with defaults in MrchListBean
     * and UnionPayMrchQueryReqBean.
     */
    private Integer page;

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentPhoneNo() {
        return agentPhoneNo;
    }

    public void setAgentPhoneNo(String agentPhoneNo) {
        this.agentPhoneNo = agentPhoneNo;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
