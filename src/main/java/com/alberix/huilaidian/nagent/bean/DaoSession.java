/*
 * Gives access to one DAO per entity table (Area, BankEntry, BankNameEntry, Mcc) over a single
 * greenDAO database. The constructor builds each DAO from its own copy of the shared
 * configuration, with an entity cache (identity scope) of the requested type. It then registers
 * each DAO under its entity class, so the session's class-based methods, such as insertOrReplace,
 * queryBuilder(Class) and loadAll, reach the right table. clear() empties those caches.
 */
package com.alberix.huilaidian.nagent.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config belongs to this session alone, because it is cloned from the map in the
     * constructor.
     */
    private final DaoConfig areaDaoConfig;
    private final DaoConfig bankEntryDaoConfig;
    private final DaoConfig bankNameEntryDaoConfig;
    private final DaoConfig mccDaoConfig;

    private final AreaDao areaDao;
    private final BankEntryDao bankEntryDao;
    private final BankNameEntryDao bankNameEntryDao;
    private final MccDao mccDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map needs an entry for each of the four DAO classes, or get(...).clone() throws
        // NullPointerException. Cloning means the identity scope set up next is attached to this
        // session's copy, not to the map entry that other sessions may share.
        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        bankEntryDaoConfig = daoConfigMap.get(BankEntryDao.class).clone();
        bankEntryDaoConfig.initIdentityScope(type);

        bankNameEntryDaoConfig = daoConfigMap.get(BankNameEntryDao.class).clone();
        bankNameEntryDaoConfig.initIdentityScope(type);

        mccDaoConfig = daoConfigMap.get(MccDao.class).clone();
        mccDaoConfig.initIdentityScope(type);

        areaDao = new AreaDao(areaDaoConfig, this);
        bankEntryDao = new BankEntryDao(bankEntryDaoConfig, this);
        bankNameEntryDao = new BankNameEntryDao(bankNameEntryDaoConfig, this);
        mccDao = new MccDao(mccDaoConfig, this);

        // This maps each entity class to its DAO, so that the DaoUtils helpers can call
        // insertOrReplace(entity), queryBuilder(Class) or loadAll(Class) on the session.
        registerDao(Area.class, areaDao);
        registerDao(BankEntry.class, bankEntryDao);
        registerDao(BankNameEntry.class, bankNameEntryDao);
        registerDao(Mcc.class, mccDao);
    }
    
    /**
     * Drops the cached entity objects of every table; database rows are untouched, so entities
     * read afterwards are rebuilt from the database.
     */
    public void clear() {
        areaDaoConfig.clearIdentityScope();
        bankEntryDaoConfig.clearIdentityScope();
        bankNameEntryDaoConfig.clearIdentityScope();
        mccDaoConfig.clearIdentityScope();
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }

    public BankEntryDao getBankEntryDao() {
        return bankEntryDao;
    }

    public BankNameEntryDao getBankNameEntryDao() {
        return bankNameEntryDao;
    }

    public MccDao getMccDao() {
        return mccDao;
    }

}
