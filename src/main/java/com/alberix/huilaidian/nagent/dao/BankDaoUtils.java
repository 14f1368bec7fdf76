/*
 * Stores and reads bank branch records through the greenDAO session that DaoManager's singleton
 * exposes. Every method fetches that session afresh, so the class keeps no state of its own.
 * Writes use insert-or-replace, so saving a record whose key already exists overwrites it instead
 * of failing. Reads filter the BankEntry table by city, bank code, branch name, or by bank name,
 * province and city together, and one raw SQL query lists each distinct bank name once.
 */
package com.alberix.huilaidian.nagent.dao;

import android.database.Cursor;

import com.alberix.huilaidian.nagent.bean.BankEntry;
import com.alberix.huilaidian.nagent.bean.BankEntryDao;
import com.alberix.huilaidian.nagent.dao.base.DaoManager;

import java.util.ArrayList;
import java.util.List;

public class BankDaoUtils {


    /****************增*******************/
    public static void inserBank(BankEntry note) {
        // Insert-or-replace keys on the entity's primary key, so a second save with the same id
        // updates that row.
        DaoManager.getInstance().getDaoSession().insertOrReplace(note);
    }

    /**
     * 插入多条数据
     */
    public static void inserBankList(List<BankEntry> bankList) {
        BankEntryDao bankDao = DaoManager.getInstance().getDaoSession().getBankEntryDao();
        // The InTx variant writes the whole list inside one transaction, so a large batch commits
        // once rather than once per row.
        bankDao.insertOrReplaceInTx(bankList);
    }


    /****************删***************/

    /**
     * 根据主键进行删除
     *
     * @param id
     */
    public static void deleteBank(long id) {
        // Deleting a key that has no row leaves the table unchanged.
        DaoManager.getInstance().getDaoSession().getBankEntryDao().deleteByKey(id);
    }


    /*****************************查**********************/

    /**
     * 查询数据库所有银行信息数据
     *
     * @return
     */
    public static List<BankEntry> queryAllBank() {
        return DaoManager.getInstance().getDaoSession().loadAll(BankEntry.class);
    }

    /**
     * 查询数据库银行信息数据条数
     *
     * @return
     */
    public static Long getCount() {
        // The count runs as a COUNT query on the table without loading any entity.
        return DaoManager.getInstance().getDaoSession().queryBuilder(BankEntry.class).count();
    }

    /**
     * 查询对应 城市 市级银行 支行 信息数据
     *
     * @return
     */
    public static List<BankEntry> queryByCityCode(String cityCode) {
        // This is an exact equality match on the code column. When nothing matches, an empty list
        // comes back rather than null.
        return DaoManager.getInstance().getDaoSession().queryBuilder(BankEntry.class).where(BankEntryDao.Properties.CityCode.eq(cityCode)).list();
    }

    /**
     * 查询对应省级银行市级支行 信息数据
     *
     * @return
     */
    public static List<BankEntry> queryByBankCode(String bankCode) {
        return DaoManager.getInstance().getDaoSession().queryBuilder(BankEntry.class).where(BankEntryDao.Properties.BankCode.eq(bankCode)).list();
    }

    /**
     * 查询对应支行信息数据
     *
     * @return
     */
    public static List<BankEntry> queryBySubbranch(String subbranch) {
        return DaoManager.getInstance().getDaoSession().queryBuilder(BankEntry.class).where(BankEntryDao.Properties.SubBranch.eq(subbranch)).list();
    }


    /**
     * 查询所有不重复的银行名称
     *
     * @return
     */
    public static List<String> listDirectoryLevel1() {

        // DISTINCT collapses rows that share a bank name, so a bank with many branches appears
        // only once. The column name is taken from the generated property, so it follows the
        // entity mapping.
        String sql = "SELECT DISTINCT " + BankEntryDao.Properties.BankName.columnName + " FROM BANK_ENTRY";

        List<String> bankList = new ArrayList<>();
        Cursor bankCursor = DaoManager.getInstance().getDaoSession().getDao(BankEntry.class).getDatabase().rawQuery(sql, null);
        try {
            // moveToFirst returns false on an empty result, which leaves the list empty instead of
            // reading column 0 from no row.
            if (bankCursor.moveToFirst()) {
                do {
                    bankList.add(bankCursor.getString(0));
                } while (bankCursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            bankCursor.close();
        }
        return bankList;
    }

    /**
     * 根据银行名称、省份、城市查询银行信息
     * @param bankName
     * @param provinceCode
     * @param cityCode
     * @return
     */
    public static List<BankEntry> query(String bankName, String provinceCode, String cityCode) {

        // Conditions passed together to where are combined with AND, so a row must match all three
        // values.
        return DaoManager.getInstance().getDaoSession().queryBuilder(BankEntry.class)
                .where(BankEntryDao.Properties.BankName.eq(bankName), BankEntryDao.Properties.ProvinceCode.eq(provinceCode), BankEntryDao.Properties.CityCode.eq(cityCode))
                .list();
    }

}
