/*
 * Gathers the filter groups and an optional start and end date for one filter screen, along with
 * flags for showing the date choice and requiring both dates.
 */
package com.alberix.huilaidian.nagent.ui.widget.filter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 筛选条件：各组筛选项，以及可选的起止日期
 */
public class FilterOptions {
    /**
     * Empty by default; the setter keeps the list it is given.
     */
    private List<FilterOption> options = new ArrayList<>();
    /**
     * Both dates stay null until set.
     */
    private Date startDate;
    private Date endDate;
    /** 是否显示日期选择 */
    public boolean selectDate = true;
    /** 确定时是否必须选完起止日期 */
    public boolean mustSelectTime = false;

    public List<FilterOption> getOptions() {
        return options;
    }

    public void setOptions(List<FilterOption> options) {
        this.options = options;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isSelectDate() {
        return selectDate;
    }

    public void setSelectDate(boolean selectDate) {
        this.selectDate = selectDate;
    }

    public boolean isMustSelectTime() {
        return mustSelectTime;
    }

    public void setMustSelectTime(boolean mustSelectTime) {
        this.mustSelectTime = mustSelectTime;
    }
}
