/*
 * Static helpers for the BankNameEntry table, all using the session that DaoManager.getInstance()
 * returns. Single inserts use the session's insertOrReplace, list inserts and deletes use
 * BankNameEntryDao, and queries filter by equality on the CUP_BANK_ID or CUP_BANK_NAME column.
 * getCount reports the table size without loading any rows.
 */
package com.alberix.huilaidian.nagent.dao;

import com.alberix.huilaidian.nagent.bean.BankNameEntry;
import com.alberix.huilaidian.nagent.bean.BankNameEntryDao;
import com.alberix.huilaidian.nagent.dao.base.DaoManager;

import java.util.List;

public class BankNameDaoUtils {

    /**
     * 插入一条记录
     *
     * @param bankNameEntry
     */
    public static void inserBankName(BankNameEntry bankNameEntry) {
        // If a row already has this entity's key, it is replaced rather than duplicated.
        DaoManager.getInstance().getDaoSession().insertOrReplace(bankNameEntry);
    }

    /**
     * 插入多条数据
     *
     * @param list
     */
    public static void inserBankNameList(List<BankNameEntry> list) {
        // All entries are inserted or replaced in one transaction, so either all of them are
        // written or, on failure, none are.
        DaoManager.getInstance().getDaoSession().getBankNameEntryDao().insertOrReplaceInTx(list);
    }

    /**
     * 删除指定的Id里面的数据
     *
     * @param id
     */
    public static void deleteBankName(long id) {
        DaoManager.getInstance().getDaoSession().getBankNameEntryDao().deleteByKey(id);
    }

    /**
     * 删除所有数据
     */
    public static void deleteBankAll() {
        DaoManager.getInstance().getDaoSession().getBankNameEntryDao().deleteAll();
    }

    /**
     * 根据当前传入的银行ID得到银行的信息
     *
     * @param bankId
     * @return
     */
    public static List<BankNameEntry> queryByBankId(String bankId) {
        // bankId is compared as a string with CUP_BANK_ID; every matching row is returned, and the
        // list is empty when none match.
        return DaoManager.getInstance().getDaoSession().queryBuilder(BankNameEntry.class)
                .where(BankNameEntryDao.Properties.CUP_BANK_ID.eq(bankId)).list();
    }

    /**
     * 根据银行的全称得到他的一条实体信息
     *
     * @param bankname
     * @return
     */
    public static List<BankNameEntry> queryByBankName(String bankname) {
        // Needs an exact, case-sensitive match on the full name, because eq compares the whole
        // column value.
        return DaoManager.getInstance().getDaoSession().queryBuilder(BankNameEntry.class)
                .where(BankNameEntryDao.Properties.CUP_BANK_NAME.eq(bankname)).list();
    }

    /**
     * 获取所有的银行列表信息
     *
     * @return
     */
    public static List<BankNameEntry> queryAllBank() {
        return DaoManager.getInstance().getDaoSession().loadAll(BankNameEntry.class);

    }

    /**
     * 得到表共有多少条数据
     *
     * @return
     */
    public static Long getCount() {
        // Runs a COUNT over the table instead of loading entities; the long result is boxed into a
        // Long.
        return DaoManager.getInstance().getDaoSession().queryBuilder(BankNameEntry.class).count();
    }
}
