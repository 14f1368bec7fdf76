/*
 * Entity for one BANK_NAME_ENTRY row mapped by BankNameEntryDao, whose two data fields are public
 * and also reached through the upper-case getters and setters the DAO uses.
 */
package com.alberix.huilaidian.nagent.bean;

/**
 * 银联银行（总行）编号与名称
 */
public class BankNameEntry {

    /**
     * Null until an insert; the DAO then sets it from the SQLite row id.
     */
    private Long id;//主键，自增

    /**
     * Public fields named as Kotlin callers write them (cUP_BANK_ID); the getters give the
     * cuP_BANK_ID and getCUP_BANK_ID() forms other callers use.
     */
    public String cUP_BANK_ID;
    public String cUP_BANK_NAME;

    public BankNameEntry() {
    }

    /**
     * Parameter order id, bank id, bank name matches the DAO's cursor positions 0, 1 and 2.
     */
    public BankNameEntry(Long id, String CUP_BANK_ID, String CUP_BANK_NAME) {
        this.id = id;
        this.cUP_BANK_ID = CUP_BANK_ID;
        this.cUP_BANK_NAME = CUP_BANK_NAME;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getCUP_BANK_ID() {
        return this.cUP_BANK_ID;
    }
    public void setCUP_BANK_ID(String CUP_BANK_ID) {
        this.cUP_BANK_ID = CUP_BANK_ID;
    }
    public String getCUP_BANK_NAME() {
        return this.cUP_BANK_NAME;
    }
    public void setCUP_BANK_NAME(String CUP_BANK_NAME) {
        this.cUP_BANK_NAME = CUP_BANK_NAME;
    }
}
