/*
 * Persists BankEntry objects in the BANK_ENTRY table through greenDAO, with seven columns in the
 * fixed order id, bankId, bankName, bankCode, provinceCode, cityCode, subBranch, shared by the
 * property list, CREATE statement, binders and readers. The entity's province and city have no
 * column here, so inserts leave them out and loads leave them null. Bind indexes run 1 to 7 while
 * cursor positions run offset+0 to offset+6. DaoMaster registers this class and creates or drops
 * its table.
 */
package com.alberix.huilaidian.nagent.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BANK_ENTRY".
*/
public class BankEntryDao extends AbstractDao<BankEntry, Long> {

    public static final String TABLENAME = "BANK_ENTRY";

    /**
     * Properties of entity BankEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor position and is one less than the bind index; SubBranch,
         * ordinal 6, is read at offset+6 and bound at index 7. Only Id is the primary key, in
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BankId = new Property(1, String.class, "bankId", false, "BANK_ID");
        public final static Property BankName = new Property(2, String.class, "bankName", false, "BANK_NAME");
        public final static Property BankCode = new Property(3, String.class, "bankCode", false, "BANK_CODE");
        public final static Property ProvinceCode = new Property(4, String.class, "provinceCode", false, "PROVINCE_CODE");
        public final static Property CityCode = new Property(5, String.class, "cityCode", false, "CITY_CODE");
        public final static Property SubBranch = new Property(6, String.class, "subBranch", false, "SUB_BRANCH");
    }


    public BankEntryDao(DaoConfig config) {
        super(config);
    }
    
    public BankEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call on
        // an existing database neither fails nor touches rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with a null id gets a
        // key chosen by SQLite; the other columns are TEXT without NOT NULL, hence the null
        // handling below.
        db.execSQL("CREATE TABLE " + constraint + "\"BANK_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BANK_ID\" TEXT," + // 1: bankId
                "\"BANK_NAME\" TEXT," + // 2: bankName
                "\"BANK_CODE\" TEXT," + // 3: bankCode
                "\"PROVINCE_CODE\" TEXT," + // 4: provinceCode
                "\"CITY_CODE\" TEXT," + // 5: cityCode
                "\"SUB_BRANCH\" TEXT);"); // 6: subBranch
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANK_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BankEntry entity) {
        // Null fields are skipped instead of bound, so clearing first makes them NULL; without it
        // a reused statement would carry the previous entity's value into that column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound stores NULL in _id, which makes SQLite assign the next row id.
            stmt.bindLong(1, id);
        }
 
        String bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindString(2, bankId);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(3, bankName);
        }
 
        String bankCode = entity.getBankCode();
        if (bankCode != null) {
            stmt.bindString(4, bankCode);
        }
 
        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            stmt.bindString(5, provinceCode);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(6, cityCode);
        }
 
        String subBranch = entity.getSubBranch();
        if (subBranch != null) {
            stmt.bindString(7, subBranch);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BankEntry entity) {
        // Mirrors the SQLiteStatement overload field for field for greenDAO's Database
        // abstraction; a column change has to be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bankId = entity.getBankId();
        if (bankId != null) {
            stmt.bindString(2, bankId);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(3, bankName);
        }
 
        String bankCode = entity.getBankCode();
        if (bankCode != null) {
            stmt.bindString(4, bankCode);
        }
 
        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            stmt.bindString(5, provinceCode);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(6, cityCode);
        }
 
        String subBranch = entity.getSubBranch();
        if (subBranch != null) {
            stmt.bindString(7, subBranch);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor row; it is non-zero when other
        // columns come before it in the query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BankEntry readEntity(Cursor cursor, int offset) {
        // Arguments follow the seven-column constructor, so province and city stay null; isNull is
        // checked first so a NULL column becomes a null field.
        BankEntry entity = new BankEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bankId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bankName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bankCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // provinceCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cityCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // subBranch
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BankEntry entity, int offset) {
        // Overwrites all seven stored fields, NULL columns included, while province and city keep
        // whatever they already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBankId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBankName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBankCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvinceCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCityCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubBranch(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BankEntry entity, long rowId) {
        // Writes the insert's row id back onto the entity so later updates and deletes find the
        // row; a first insert into an empty table typically returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BankEntry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BankEntry entity) {
        // Unlike getKey, entity is dereferenced without a null check, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
