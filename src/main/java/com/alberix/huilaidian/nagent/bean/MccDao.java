/*
 * Maps Mcc objects to the MCC table. createTable and dropTable manage the schema. bindValues
 * copies entity fields into insert and update statements by parameter position. readKey and
 * readEntity rebuild keys and entities from cursor columns, starting at a given offset.
 * updateKeyAfterInsert writes the new row id back into the entity. The column order in Properties,
 * the CREATE TABLE statement, the bind positions and the cursor offsets must all agree; changing
 * one means changing all of them.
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
 * DAO for table "MCC".
*/
public class MccDao extends AbstractDao<Mcc, Long> {

    public static final String TABLENAME = "MCC";

    /**
     * Properties of entity Mcc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index that readEntity adds to its offset; the
         * matching statement parameter is that index plus 1, because SQLite parameters start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DirectoryLevel1 = new Property(1, String.class, "directoryLevel1", false, "DIRECTORY_LEVEL1");
        public final static Property DirectoryLevel2 = new Property(2, String.class, "directoryLevel2", false, "DIRECTORY_LEVEL2");
        public final static Property DirectoryLevel3 = new Property(3, String.class, "directoryLevel3", false, "DIRECTORY_LEVEL3");
        public final static Property MccCode = new Property(4, String.class, "MccCode", false, "MCC_CODE");
    }


    public MccDao(DaoConfig config) {
        super(config);
    }
    
    public MccDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if the table already exists; with
        // false, it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY, it is SQLite's rowid, so inserting a NULL
        // id lets SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"MCC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIRECTORY_LEVEL1\" TEXT," + // 1: directoryLevel1
                "\"DIRECTORY_LEVEL2\" TEXT," + // 2: directoryLevel2
                "\"DIRECTORY_LEVEL3\" TEXT," + // 3: directoryLevel3
                "\"MCC_CODE\" TEXT);"); // 4: MccCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MCC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Mcc entity) {
        // Statements are reused between entities, and null fields below are skipped rather than
        // bound, so without this a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound and so inserted as NULL, which lets SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String directoryLevel1 = entity.getDirectoryLevel1();
        if (directoryLevel1 != null) {
            stmt.bindString(2, directoryLevel1);
        }
 
        String directoryLevel2 = entity.getDirectoryLevel2();
        if (directoryLevel2 != null) {
            stmt.bindString(3, directoryLevel2);
        }
 
        String directoryLevel3 = entity.getDirectoryLevel3();
        if (directoryLevel3 != null) {
            stmt.bindString(4, directoryLevel3);
        }
 
        // Parameter 5 is column index 4 plus one.
        String MccCode = entity.getMccCode();
        if (MccCode != null) {
            stmt.bindString(5, MccCode);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mcc entity) {
        // This overload serves greenDAO's Database wrapper; its positions and null handling must
        // stay identical to the SQLiteStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String directoryLevel1 = entity.getDirectoryLevel1();
        if (directoryLevel1 != null) {
            stmt.bindString(2, directoryLevel1);
        }
 
        String directoryLevel2 = entity.getDirectoryLevel2();
        if (directoryLevel2 != null) {
            stmt.bindString(3, directoryLevel2);
        }
 
        String directoryLevel3 = entity.getDirectoryLevel3();
        if (directoryLevel3 != null) {
            stmt.bindString(4, directoryLevel3);
        }
 
        String MccCode = entity.getMccCode();
        if (MccCode != null) {
            stmt.bindString(5, MccCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor; it is 0 for a plain
        // query, and larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Mcc readEntity(Cursor cursor, int offset) {
        // Each null check turns SQL NULL into Java null, instead of whatever getLong or getString
        // would return for a NULL column.
        Mcc entity = new Mcc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // directoryLevel1
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // directoryLevel2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // directoryLevel3
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // MccCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Mcc entity, int offset) {
        // Refills an existing object in place, using the same column-to-field mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDirectoryLevel1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDirectoryLevel2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDirectoryLevel3(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMccCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Mcc entity, long rowId) {
        // rowId is the key SQLite assigned on insert, for example 8 when the largest existing _id
        // is 7; it is stored on the entity so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Mcc entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Mcc entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh on Mcc entities by their key.
        return true;
    }
    
}
