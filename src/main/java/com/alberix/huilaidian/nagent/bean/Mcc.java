/*
 * Holds one row of the MCC table: a numeric key, three directory-level strings and a code string,
 * which MccDao moves between the database and the constructor, getters and setters.
 */
package com.alberix.huilaidian.nagent.bean;

public class Mcc  {

    /**
     * Stays null until the entity is inserted; MccDao.updateKeyAfterInsert then fills in the row
     * id that SQLite assigned.
     */
    private Long id;//主键，自增

    private String directoryLevel1;
    private String directoryLevel2;
    private String directoryLevel3;
    private String MccCode;

    public Mcc() {
    }

    /**
     * The parameters are in the same order as the column indices 0 to 4 that MccDao.readEntity
     * passes in.
     */
    public Mcc(Long id, String directoryLevel1, String directoryLevel2,
            String directoryLevel3, String MccCode) {
        this.id = id;
        this.directoryLevel1 = directoryLevel1;
        this.directoryLevel2 = directoryLevel2;
        this.directoryLevel3 = directoryLevel3;
        this.MccCode = MccCode;
    }
     
    public String getDirectoryLevel1() {
        return this.directoryLevel1;
    }
    public String getDirectoryLevel2() {
        return this.directoryLevel2;
    }
    public String getDirectoryLevel3() {
        return this.directoryLevel3;
    }
    public Long getId() {
        return this.id;
    }
    public String getMccCode() {
        return this.MccCode;
    }
    public void setDirectoryLevel1(String directoryLevel1) {
        this.directoryLevel1 = directoryLevel1;
    }
    public void setDirectoryLevel2(String directoryLevel2) {
        this.directoryLevel2 = directoryLevel2;
    }
    public void setDirectoryLevel3(String directoryLevel3) {
        this.directoryLevel3 = directoryLevel3;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setMccCode(String MccCode) {
        this.MccCode = MccCode;
    }

   
}
