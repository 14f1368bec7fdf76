/*
 * Static helpers for the Area table; each one fetches the shared session from
 * DaoManager.getInstance() for every call. Single-entity writes and full loads go through the
 * session's class-based methods. List inserts and deletes go through AreaDao itself, and the
 * queries filter on a single column by equality.
 */
package com.alberix.huilaidian.nagent.dao;

import com.alberix.huilaidian.nagent.bean.Area;
import com.alberix.huilaidian.nagent.bean.AreaDao;
import com.alberix.huilaidian.nagent.dao.base.DaoManager;

import java.util.List;

public class AreaDaoUtils {

    /**
     * 插入一条记录
     *
     * @param area
     */
    public static void inserArea(Area area) {
        // insertOrReplace overwrites any row that has the same key instead of adding a second one.
        DaoManager.getInstance().getDaoSession().insertOrReplace(area);
    }

    /**
     * 插入多条数据
     *
     * @param list
     */
    public static void inserAreaList(List<Area> list) {
        // The whole list is written in one transaction, so a failure part-way leaves none of the
        // rows written.
        DaoManager.getInstance().getDaoSession().getAreaDao().insertOrReplaceInTx(list);
    }

    /**
     * 删除指定的Id里面的数据
     *
     * @param id
     */
    public static void deleteArea(long id) {
        // An id with no matching row deletes nothing and raises no error.
        DaoManager.getInstance().getDaoSession().getAreaDao().deleteByKey(id);
    }

    /**
     * 删除所有数据
     */
    public static void deleteAreaAll() {
        DaoManager.getInstance().getDaoSession().getAreaDao().deleteAll();
    }

    /**
     * 根据地区获取他的子地区
     *
     * @param code
     * @return
     */
    public static List<Area> queryBySuperCode(String code) {
        // Returns every row whose SuperCode equals code, in a list that is empty when there is no
        // match.
        return DaoManager.getInstance().getDaoSession().queryBuilder(Area.class)
                .where(AreaDao.Properties.SuperCode.eq(code)).list();
    }

    /**
     * 根据地区查询创实体
     *
     * @param code
     * @return
     */
    public static List<Area> queryByAreaCode(String code) {
        // AreaCode is matched by equality, and every matching row is returned as a list.
        return DaoManager.getInstance().getDaoSession().queryBuilder(Area.class)
                .where(AreaDao.Properties.AreaCode.eq(code)).list();
    }

    /**
     * 查询所有的地区
     *
     * @return
     */
    public static List<Area> queryAllArea() {
        return DaoManager.getInstance().getDaoSession().loadAll(Area.class);

    }
}
