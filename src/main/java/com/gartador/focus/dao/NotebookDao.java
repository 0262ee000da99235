/*
 * Persists Notebook objects in the NOTEBOOK table for greenDAO, keyed by UUID, with nine columns.
 * The columns include an optional owner id, a parent notebook UUID, a category, and two
 * timestamps. Writing goes through bindValues, which fills parameters 1 to 9, and reading goes
 * through readEntity, which walks cursor columns offset+0 to offset+8 in the same order. Category
 * and sync status are stored as integers through two converter fields that both directions use.
 * The optional last-focus time is stored as epoch milliseconds or NULL.
 */
package com.gartador.focus.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gartador.focus.model.SyncStatusConverter;
import com.gartador.focus.model.note.Notebook;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTEBOOK".
 */
public class NotebookDao extends AbstractDao<Notebook, String> {

    public static final String TABLENAME = "NOTEBOOK";

    /**
     * Properties of entity Notebook. Each ordinal is the column position in createTable and the
     * cursor offset in readEntity; the bind index is one higher.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property ParentUuid = new Property(2, String.class, "parentUuid", false, "PARENT_UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property CoverUrl = new Property(4, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Category = new Property(5, int.class, "category", false, "CATEGORY");
        public final static Property LastFocusTime = new Property(6, Date.class, "lastFocusTime", false, "LAST_FOCUS_TIME");
        public final static Property UpdateTime = new Property(7, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SyncStatus = new Property(8, int.class, "syncStatus", false, "SYNC_STATUS");
    }

    /**
     * Turns the entity's category into the integer stored in CATEGORY and back, and is used by
     * both bindValues and readEntity.
     */
    private final Notebook.CategoryConverter categoryConverter = new Notebook.CategoryConverter();
    private final SyncStatusConverter syncStatusConverter = new SyncStatusConverter();

    public NotebookDao(DaoConfig config) {
        super(config);
    }

    public NotebookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, which makes a repeated create a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"PARENT_UUID\" TEXT," + // 2: parentUuid
                "\"NAME\" TEXT," + // 3: name
                "\"COVER_URL\" TEXT," + // 4: coverUrl
                "\"CATEGORY\" INTEGER NOT NULL ," + // 5: category
                "\"LAST_FOCUS_TIME\" INTEGER," + // 6: lastFocusTime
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
    protected final void bindValues(DatabaseStatement stmt, Notebook entity) {
        // Without this clear, a null userId, parentUuid, name, coverUrl or lastFocusTime would
        // keep whatever the statement held before instead of binding NULL.
        stmt.clearBindings();
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            // The Long is unboxed to a primitive for bindLong, and this only happens once it is
            // known to be non-null.
            stmt.bindLong(2, userId);
        }

        String parentUuid = entity.getParentUuid();
        if (parentUuid != null) {
            stmt.bindString(3, parentUuid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
        // Category is always bound, matching CATEGORY's NOT NULL. Its value comes from
        // categoryConverter, not from the entity directly.
        stmt.bindLong(6, categoryConverter.convertToDatabaseValue(entity.getCategory()));

        Date lastFocusTime = entity.getLastFocusTime();
        if (lastFocusTime != null) {
            // A Date is stored as epoch milliseconds: 2000 ms after the epoch is stored as 2000.
            // When the date is null, parameter 7 stays unbound and the column is NULL.
            stmt.bindLong(7, lastFocusTime.getTime());
        }
        // updateTime has no null check, so a null value throws NullPointerException, in line with
        // the NOT NULL column.
        stmt.bindLong(8, entity.getUpdateTime().getTime());
        stmt.bindLong(9, syncStatusConverter.convertToDatabaseValue(entity.getSyncStatus()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notebook entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Notebook readEntity(Cursor cursor, int offset) {
        // Creates an empty Notebook and fills it from the row, so this path and the in-place
        // overload map columns the same way.
        Notebook entity = new Notebook();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notebook entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // USER_ID is nullable, so a NULL column gives a null Long rather than 0.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParentUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // CATEGORY is NOT NULL, so it is read without a null check and converted back into the
        // entity's category.
        entity.setCategory(categoryConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        // A NULL LAST_FOCUS_TIME gives a null Date. Otherwise the stored milliseconds become a
        // Date again, for example 2000 becomes 2000 ms past the epoch.
        entity.setLastFocusTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setUpdateTime(new Date(cursor.getLong(offset + 7)));
        entity.setSyncStatus(syncStatusConverter.convertToEntityProperty(cursor.getInt(offset + 8)));
    }

    @Override
    protected final String updateKeyAfterInsert(Notebook entity, long rowId) {
        // The UUID set before insert remains the key, and rowId is not used.
        return entity.getUuid();
    }

    @Override
    public String getKey(Notebook entity) {
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    public boolean hasKey(Notebook entity) {
        // A notebook with a null UUID is treated as having no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
