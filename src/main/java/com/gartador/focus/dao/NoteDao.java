/*
 * Maps Note entities to the NOTE table for greenDAO, keyed by a string UUID that the caller sets.
 * bindValues writes an entity at bind index ordinal + 1. readEntity reads it back from cursor
 * column offset + ordinal, and both follow Properties order. Sync status passes through
 * syncStatusConverter, booleans become 0 or 1, and dates become epoch milliseconds.
 */
package com.gartador.focus.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gartador.focus.model.SyncStatusConverter;
import com.gartador.focus.model.note.Note;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE".
 */
public class NoteDao extends AbstractDao<Note, String> {

    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note. Each ordinal is the column position in createTable and the
     * cursor offset in readEntity; the bind index is one higher.
     */
    public static class Properties {
        /**
         * Primary key; a Note needs its uuid before insert, since none is generated here.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property NotebookUuid = new Property(2, String.class, "notebookUuid", false, "NOTEBOOK_UUID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Topping = new Property(5, boolean.class, "topping", false, "TOPPING");
        public final static Property RemindingTime = new Property(6, Date.class, "remindingTime", false, "REMINDING_TIME");
        public final static Property UpdateTime = new Property(7, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SyncStatus = new Property(8, int.class, "syncStatus", false, "SYNC_STATUS");
    }

    /**
     * Turns sync status to and from its integer column. bindValues and readEntity must use the
     * same mapping.
     */
    private final SyncStatusConverter syncStatusConverter = new SyncStatusConverter();

    public NoteDao(DaoConfig config) {
        super(config);
    }

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, since reads go by position, not by
        // name.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"NOTEBOOK_UUID\" TEXT," + // 2: notebookUuid
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"TOPPING\" INTEGER NOT NULL ," + // 5: topping
                "\"REMINDING_TIME\" INTEGER," + // 6: remindingTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"SYNC_STATUS\" INTEGER NOT NULL );"); // 8: syncStatus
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
    protected final void bindValues(DatabaseStatement stmt, Note entity) {
        // greenDAO reuses compiled statements, so this keeps a null field from inheriting the
        // previous Note's value.
        stmt.clearBindings();
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String notebookUuid = entity.getNotebookUuid();
        if (notebookUuid != null) {
            stmt.bindString(3, notebookUuid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // A topping of true is bound as 1, and false as 0.
        stmt.bindLong(6, entity.getTopping() ? 1L : 0L);

        Date remindingTime = entity.getRemindingTime();
        if (remindingTime != null) {
            // For example, a remindingTime of new Date(5000) is bound as 5000 at index 7 and read
            // back from column 6.
            stmt.bindLong(7, remindingTime.getTime());
        }
        // updateTime is NOT NULL and is used without a null check, so a Note without one throws
        // here.
        stmt.bindLong(8, entity.getUpdateTime().getTime());
        stmt.bindLong(9, syncStatusConverter.convertToDatabaseValue(entity.getSyncStatus()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Note entity) {
        // Reuses the DatabaseStatement mapping for the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 0 past offset is the UUID key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        Note entity = new Note();
        // Builds an empty Note and fills every field from the row.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNotebookUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads as true.
        entity.setTopping(cursor.getShort(offset + 5) != 0);
        entity.setRemindingTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        // Read without isNull, like topping and sync status, because these columns are NOT NULL.
        entity.setUpdateTime(new Date(cursor.getLong(offset + 7)));
        entity.setSyncStatus(syncStatusConverter.convertToEntityProperty(cursor.getInt(offset + 8)));
    }

    @Override
    protected final String updateKeyAfterInsert(Note entity, long rowId) {
        // The key is the UUID, so the row id that SQLite assigns is not used.
        return entity.getUuid();
    }

    @Override
    public String getKey(Note entity) {
        // Returns null for a null entity; hasKey below needs a non-null entity.
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    public boolean hasKey(Note entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows filling an existing Note in place through the three-argument readEntity.
        return true;
    }
}
