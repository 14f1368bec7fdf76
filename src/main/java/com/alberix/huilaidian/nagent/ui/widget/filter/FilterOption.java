/*
 * Holds one group of filter choices: its type, title, FiltraceKindBean entries and whether several
 * tags may be chosen at once.
 */
package com.alberix.huilaidian.nagent.ui.widget.filter;

import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组筛选项。optionType：0、2 标签，1 输入，3 点选（如进件机构）
 */
public class FilterOption {
    /**
     * Defaults to 0, which is a tag group.
     */
    private int optionType;
    private String titleStr;
    /**
     * Starts as an empty list, but setFilterBeans stores the given list itself, so a null or
     * shared list can end up here.
     */
    private List<FiltraceKindBean> filterBeans = new ArrayList<>();
    /** 标签是否多选 */
    public boolean multiSelect = false;

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public List<FiltraceKindBean> getFilterBeans() {
        return filterBeans;
    }

    public void setFilterBeans(List<FiltraceKindBean> filterBeans) {
        this.filterBeans = filterBeans;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
