/*
 * Entity for one BANK_ENTRY row filled by BankEntryDao, with id null until an insert stores the
 * row id. province and city sit outside the constructor and outside the DAO's column list, so they
 * are never written to the table and are null on every loaded object.
 */
package com.alberix.huilaidian.nagent.bean;

/**
 * 银行支行信息：bankId 为总行编号，bankCode 为支行联行号，subBranch 为支行名称
 */
public class BankEntry {

    /**
     * Null for a new object; BankEntryDao.updateKeyAfterInsert sets it from the SQLite row id.
     */
    private Long id;//主键，自增

    private String bankId;
    private String bankName;
    private String bankCode;
    private String provinceCode;
    private String cityCode;
    private String subBranch;
    private String province;
    private String city;

    public BankEntry() {
    }

    /**
     * Takes the seven stored columns in the DAO's order; this is the constructor
     * BankEntryDao.readEntity calls.
     */
    public BankEntry(Long id, String bankId, String bankName, String bankCode,
            String provinceCode, String cityCode, String subBranch) {
        this.id = id;
        this.bankId = bankId;
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.subBranch = subBranch;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getBankId() {
        return this.bankId;
    }
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
    public String getBankName() {
        return this.bankName;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    public String getBankCode() {
        return this.bankCode;
    }
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
    public String getProvinceCode() {
        return this.provinceCode;
    }
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
    public String getCityCode() {
        return this.cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getSubBranch() {
        return this.subBranch;
    }
    public void setSubBranch(String subBranch) {
        this.subBranch = subBranch;
    }
    /**
     * Kept only in memory: any value set here is gone when the row is read again from the
     * database.
     */
    public String getProvince() {
        return this.province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public String getCity() {
        return this.city;
    }
    public void setCity(String city) {
        this.city = city;
    }
}
