/*
 * Stores BankNameEntry objects in BANK_NAME_ENTRY for greenDAO, in the column order id,
 * CUP_BANK_ID, CUP_BANK_NAME shared by the property list, DDL, binders and readers. It reaches the
 * entity only through getCUP_BANK_ID, getCUP_BANK_NAME and their setters, never the public fields.
 * DaoMaster registers it and creates or drops the table along with the others.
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
 * DAO for table "BANK_NAME_ENTRY".
*/
public class BankNameEntryDao extends AbstractDao<BankNameEntry, Long> {

    public static final String TABLENAME = "BANK_NAME_ENTRY";

    /**
     * Properties of entity BankNameEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property name and column name are both CUP_BANK_ID, unlike the camel-case property names
         * in the other DAOs; ordinals 1 and 2 equal the cursor positions and are one below the
         * bind indexes.
         */
        public final static Property CUP_BANK_ID = new Property(1, String.class, "CUP_BANK_ID", false, "CUP_BANK_ID");
        public final static Property CUP_BANK_NAME = new Property(2, String.class, "CUP_BANK_NAME", false, "CUP_BANK_NAME");
    }


    public BankNameEntryDao(DaoConfig config) {
        super(config);
    }
    
    public BankNameEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeat call on an existing database passes
        // without touching rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with a null id lets SQLite
        // pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"BANK_NAME_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CUP_BANK_ID\" TEXT," + // 1: CUP_BANK_ID
                "\"CUP_BANK_NAME\" TEXT);"); // 2: CUP_BANK_NAME
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANK_NAME_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BankNameEntry entity) {
        // Null values are skipped rather than bound; clearing first makes them NULL instead of
        // leftovers from the entity last bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String CUP_BANK_ID = entity.getCUP_BANK_ID();
        if (CUP_BANK_ID != null) {
            stmt.bindString(2, CUP_BANK_ID);
        }
 
        String CUP_BANK_NAME = entity.getCUP_BANK_NAME();
        if (CUP_BANK_NAME != null) {
            stmt.bindString(3, CUP_BANK_NAME);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BankNameEntry entity) {
        // Same bindings as the overload above, for greenDAO's Database wrapper; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String CUP_BANK_ID = entity.getCUP_BANK_ID();
        if (CUP_BANK_ID != null) {
            stmt.bindString(2, CUP_BANK_ID);
        }
 
        String CUP_BANK_NAME = entity.getCUP_BANK_NAME();
        if (CUP_BANK_NAME != null) {
            stmt.bindString(3, CUP_BANK_NAME);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset locates this entity's first column within a wider row, and the key sits at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BankNameEntry readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so NULL columns come back as null fields.
        BankNameEntry entity = new BankNameEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CUP_BANK_ID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // CUP_BANK_NAME
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BankNameEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCUP_BANK_ID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCUP_BANK_NAME(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BankNameEntry entity, long rowId) {
        // Copies the row id from the insert onto the entity, so a later update or delete addresses
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BankNameEntry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BankNameEntry entity) {
        // Dereferences entity directly, so unlike getKey a null argument throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
