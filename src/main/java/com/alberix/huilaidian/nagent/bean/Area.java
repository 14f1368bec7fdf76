/*
 * Plain entity for one AREA row mapped by AreaDao; its id stays null until an insert assigns the
 * SQLite row id, which AreaDao writes back.
 */
package com.alberix.huilaidian.nagent.bean;

/**
 * 地区：省、市、区县同表，superCode 为上级地区编码，省的上级为 "0"
 */
public class Area {

    /**
     * Null marks an unsaved object: AreaDao.hasKey is false for it and updateKeyAfterInsert fills
     * it after insert.
     */
    private Long id;//主键，自增

    private String areaCode;
    private String areaName;
    private String superCode;

    public Area() {
    }

    public Area(Long id, String areaCode, String areaName, String superCode) {
        this.id = id;
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.superCode = superCode;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getAreaCode() {
        return this.areaCode;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    public String getAreaName() {
        return this.areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public String getSuperCode() {
        return this.superCode;
    }
    public void setSuperCode(String superCode) {
        this.superCode = superCode;
    }
}
