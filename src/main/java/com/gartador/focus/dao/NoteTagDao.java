/*
 * Maps NoteTag entities to the NOTE_TAG table for greenDAO, keyed by a UUID that the caller sets.
 * Its five columns follow the Properties ordinals: bindValues binds at ordinal + 1, and readEntity
 * reads offset + ordinal. Update time is stored as epoch milliseconds, and sync status as the
 * integer from syncStatusConverter.
 */
package com.gartador.focus.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gartador.focus.model.SyncStatusConverter;
import com.gartador.focus.model.note.NoteTag;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_TAG".
 */
public class NoteTagDao extends AbstractDao<NoteTag, String> {

    public static final String TABLENAME = "NOTE_TAG";

    /**
     * Properties of entity NoteTag. Each ordinal is the column position in createTable and the
     * cursor offset in readEntity; the bind index is one higher.
     */
    public static class Properties {
        /**
         * Primary key; set uuid before insert, since none is generated here.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property UpdateTime = new Property(3, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SyncStatus = new Property(4, int.class, "syncStatus", false, "SYNC_STATUS");
    }

    /**
     * Shared by bindValues and readEntity, so writing and reading use one mapping.
     */
    private final SyncStatusConverter syncStatusConverter = new SyncStatusConverter();

    public NoteTagDao(DaoConfig config) {
        super(config);
    }

    public NoteTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns must stay in Properties order, since reads go by position; NAME and USER_ID may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"SYNC_STATUS\" INTEGER NOT NULL );"); // 4: syncStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    /**
     * NOT NULL columns are bound without a null check; nullable ones are skipped when null,
     * after clearBindings, so they become NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteTag entity) {
        // Needed because greenDAO reuses statements; without it, a null name would keep the
        // previous tag's name.
        stmt.clearBindings();
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // For example, an updateTime of new Date(2000) binds as 2000. A null updateTime throws, as
        // the column is NOT NULL.
        stmt.bindLong(4, entity.getUpdateTime().getTime());
        stmt.bindLong(5, syncStatusConverter.convertToDatabaseValue(entity.getSyncStatus()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteTag entity) {
        // Routes the platform statement through the same mapping.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The UUID sits in column 0 past offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NoteTag readEntity(Cursor cursor, int offset) {
        NoteTag entity = new NoteTag();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteTag entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // UPDATE_TIME and SYNC_STATUS are NOT NULL, so they are read without an isNull check.
        entity.setUpdateTime(new Date(cursor.getLong(offset + 3)));
        entity.setSyncStatus(syncStatusConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
    }

    @Override
    protected final String updateKeyAfterInsert(NoteTag entity, long rowId) {
        // The key is the UUID; the SQLite row id is ignored.
        return entity.getUuid();
    }

    @Override
    public String getKey(NoteTag entity) {
        // Returns null for a null entity, unlike hasKey, which needs one.
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    public boolean hasKey(NoteTag entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows refilling an existing NoteTag through the three-argument readEntity.
        return true;
    }
}
