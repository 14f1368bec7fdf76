/*
 * Static helpers for the MCC table, all using the session that DaoManager.getInstance() returns.
 * Inserts, deletes and entity queries go through the session and MccDao. Three raw SQL methods
 * return the distinct values of each directory level as strings. The second and third narrow by
 * the level above, so they can be chained: level-1 values, then level-2 values under a chosen
 * level 1, then level-3 values under a chosen level 2.
 */
package com.alberix.huilaidian.nagent.dao;

import android.database.Cursor;

import com.alberix.huilaidian.nagent.bean.Mcc;
import com.alberix.huilaidian.nagent.bean.MccDao;
import com.alberix.huilaidian.nagent.dao.base.DaoManager;

import java.util.ArrayList;
import java.util.List;

public class MccDaoUtils {

    /**
     * 插入一条记录
     *
     * @param entry
     */
    public static void inser(Mcc entry) {
        DaoManager.getInstance().getDaoSession().insertOrReplace(entry);
    }

    /**
     * 插入多条数据
     *
     * @param list
     */
    public static void inserList(List<Mcc> list) {
        DaoManager.getInstance().getDaoSession().getMccDao().insertOrReplaceInTx(list);
    }

    /**
     * 删除指定的Id里面的数据
     *
     * @param id
     */
    public static void delete(long id) {
        DaoManager.getInstance().getDaoSession().getMccDao().deleteByKey(id);
    }

    /**
     * 删除所有数据
     */
    public static void deleteAll() {
        DaoManager.getInstance().getDaoSession().getMccDao().deleteAll();
    }

    /**
     * 通过Mcc得到一条实体数据
     *
     * @param mccCode
     * @return
     */
    public static List<Mcc> queryByCode(String mccCode) {
        // Returns every row whose MccCode equals mccCode, or an empty list when there is none.
        return DaoManager.getInstance().getDaoSession().queryBuilder(Mcc.class).distinct()
                .where(MccDao.Properties.MccCode.eq(mccCode)).list();
    }

    /**
     * 得到所有的Mcc数据
     *
     * @return
     */
    public static List<Mcc> queryAll() {
        return DaoManager.getInstance().getDaoSession().loadAll(Mcc.class);
    }

    /**
     * Returns full Mcc rows whose DirectoryLevel1 equals level1, not just the distinct names; for
     * names only, use listDirectoryLevel2.
     */
    public static List<Mcc> queryBylevel1(String level1) {
        return DaoManager.getInstance().getDaoSession().queryBuilder(Mcc.class)
                .where(MccDao.Properties.DirectoryLevel1.eq(level1))
                .distinct()
                .list();
    }

    public static List<Mcc> queryBylevel3(String level3) {
        return DaoManager.getInstance().getDaoSession().queryBuilder(Mcc.class).where(MccDao.Properties.DirectoryLevel3.eq(level3)).list();
    }

    public static List<String> listDirectoryLevel1() {
        // The column and table names come from MccDao constants, so this query follows any rename
        // made there.
        String SQL_QUERY = "SELECT DISTINCT " + MccDao.Properties.DirectoryLevel1.columnName + " FROM " + MccDao.TABLENAME;
        List<String> result = new ArrayList<>();
        // A raw query on the underlying database bypasses entity mapping and the identity scope,
        // and returns only the one selected column.
        Cursor c = DaoManager.getInstance().getDaoSession().getDao(Mcc.class).getDatabase()
                .rawQuery(SQL_QUERY, null);
        try {

            // moveToFirst returns false on an empty result, which leaves an empty list; the
            // do-while reads the first row before it advances.
            if (c.moveToFirst()) {
                do {
                    result.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            c.close();
        }
        return result;
    }

    public static List<String> listDirectoryLevel2(String level1) {
        // level1 is passed as a bound argument, not concatenated into the SQL, so quotes in the
        // value cannot change the statement.
        String SQL_QUERY = "SELECT DISTINCT " + MccDao.Properties.DirectoryLevel2.columnName + " FROM " + MccDao.TABLENAME +
                " WHERE " + MccDao.Properties.DirectoryLevel1.columnName + " = ? ";

        List<String> result = new ArrayList<>();
        Cursor c = DaoManager.getInstance().getDaoSession().getDao(Mcc.class)
                .getDatabase().rawQuery(SQL_QUERY, new String[]{level1});
        try {

            if (c.moveToFirst()) {
                do {
                    result.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return result;
    }

    public static List<String> listDirectoryLevel3(String level2) {
        // This filters on level2 alone, so the level-3 values of every level-1 group that uses the
        // same level-2 name are merged into one list.
        String SQL_QUERY = "SELECT DISTINCT " + MccDao.Properties.DirectoryLevel3.columnName + " FROM " + MccDao.TABLENAME +
                " WHERE " + MccDao.Properties.DirectoryLevel2.columnName + " = ? ";
        List<String> result = new ArrayList<>();
        Cursor c = DaoManager.getInstance().getDaoSession().getDao(Mcc.class)
                .getDatabase().rawQuery(SQL_QUERY, new String[]{level2});
        try {

            if (c.moveToFirst()) {
                do {
                    result.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return result;

    }
}
