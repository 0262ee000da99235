/*
 * Maps WorkDiary entities to rows of the WORK_DIARY SQLite table through greenDAO. createTable and
 * dropTable manage the schema. Both bindValues overloads write entity fields into a reused
 * prepared statement in column order, and readEntity reads them back from a cursor starting at a
 * given offset. The string UUID is the key, and the sync status passes through one shared
 * converter in both directions. Column order must stay the same across Properties, createTable,
 * bindValues and readEntity, or values land in the wrong columns.
 */
package com.gartador.focus.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gartador.focus.model.SyncStatusConverter;
import com.gartador.focus.model.goal.WorkDiary;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORK_DIARY".
 */
public class WorkDiaryDao extends AbstractDao<WorkDiary, String> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL, which spell it out
     * literally.
     */
    public static final String TABLENAME = "WORK_DIARY";

    /**
     * Properties of entity WorkDiary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 11) is the cursor offset used in readEntity; the bind index in
         * bindValues is that ordinal plus one. Uuid is the only property flagged as the primary
         * key.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property GoalUuid = new Property(2, String.class, "goalUuid", false, "GOAL_UUID");
        public final static Property PlanUuid = new Property(3, String.class, "planUuid", false, "PLAN_UUID");
        public final static Property WorkDate = new Property(4, java.util.Date.class, "workDate", false, "WORK_DATE");
        public final static Property WorkingHours = new Property(5, Float.class, "workingHours", false, "WORKING_HOURS");
        public final static Property PlanContent = new Property(6, String.class, "planContent", false, "PLAN_CONTENT");
        public final static Property WorkSummary = new Property(7, String.class, "workSummary", false, "WORK_SUMMARY");
        public final static Property DonePercentage = new Property(8, Integer.class, "donePercentage", false, "DONE_PERCENTAGE");
        public final static Property UndoneReason = new Property(9, Integer.class, "undoneReason", false, "UNDONE_REASON");
        public final static Property UpdateTime = new Property(10, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Declared as primitive int because SyncStatus is stored as the integer produced by
         * syncStatusConverter, not as the entity's own type.
         */
        public final static Property SyncStatus = new Property(11, int.class, "syncStatus", false, "SYNC_STATUS");
    }

    /**
     * One converter instance serves both bindValues and readEntity, so a stored sync status reads
     * back as the same entity value.
     */
    private final SyncStatusConverter syncStatusConverter = new SyncStatusConverter();


    public WorkDiaryDao(DaoConfig config) {
        super(config);
    }

    public WorkDiaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_DIARY\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"GOAL_UUID\" TEXT NOT NULL ," + // 2: goalUuid
                "\"PLAN_UUID\" TEXT," + // 3: planUuid
                "\"WORK_DATE\" INTEGER NOT NULL ," + // 4: workDate
                "\"WORKING_HOURS\" REAL NOT NULL ," + // 5: workingHours
                "\"PLAN_CONTENT\" TEXT," + // 6: planContent
                "\"WORK_SUMMARY\" TEXT," + // 7: workSummary
                "\"DONE_PERCENTAGE\" INTEGER NOT NULL ," + // 8: donePercentage
                "\"UNDONE_REASON\" INTEGER," + // 9: undoneReason
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 10: updateTime
                "\"SYNC_STATUS\" INTEGER NOT NULL );"); // 11: syncStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_DIARY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkDiary entity) {
        // The statement is reused across entities. Clearing first means a skipped null field is
        // bound as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // userId, goalUuid, workDate, workingHours, donePercentage and updateTime are bound
        // without null checks, matching their NOT NULL columns, so they must be set before insert.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindString(3, entity.getGoalUuid());

        String planUuid = entity.getPlanUuid();
        if (planUuid != null) {
            stmt.bindString(4, planUuid);
        }
        // Dates are stored as epoch milliseconds; a date of 1000 ms after the epoch is stored as
        // 1000, and readEntity rebuilds it with new Date(1000). A null workDate throws here.
        stmt.bindLong(5, entity.getWorkDate().getTime());
        // The float is widened to double for the REAL column, and readEntity narrows it back with
        // getFloat.
        stmt.bindDouble(6, entity.getWorkingHours());

        String planContent = entity.getPlanContent();
        if (planContent != null) {
            stmt.bindString(7, planContent);
        }

        String workSummary = entity.getWorkSummary();
        if (workSummary != null) {
            stmt.bindString(8, workSummary);
        }
        stmt.bindLong(9, entity.getDonePercentage());

        Integer undoneReason = entity.getUndoneReason();
        if (undoneReason != null) {
            stmt.bindLong(10, undoneReason);
        }
        stmt.bindLong(11, entity.getUpdateTime().getTime());
        // Sync status goes into column 12 as the converter's integer.
        stmt.bindLong(12, syncStatusConverter.convertToDatabaseValue(entity.getSyncStatus()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkDiary entity) {
        // Mirrors the DatabaseStatement overload line for line; any column change has to be made
        // in both.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindString(3, entity.getGoalUuid());

        String planUuid = entity.getPlanUuid();
        if (planUuid != null) {
            stmt.bindString(4, planUuid);
        }
        stmt.bindLong(5, entity.getWorkDate().getTime());
        stmt.bindDouble(6, entity.getWorkingHours());

        String planContent = entity.getPlanContent();
        if (planContent != null) {
            stmt.bindString(7, planContent);
        }

        String workSummary = entity.getWorkSummary();
        if (workSummary != null) {
            stmt.bindString(8, workSummary);
        }
        stmt.bindLong(9, entity.getDonePercentage());

        Integer undoneReason = entity.getUndoneReason();
        if (undoneReason != null) {
            stmt.bindLong(10, undoneReason);
        }
        stmt.bindLong(11, entity.getUpdateTime().getTime());
        stmt.bindLong(12, syncStatusConverter.convertToDatabaseValue(entity.getSyncStatus()));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice of the row, returned as null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WorkDiary readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        WorkDiary entity = new WorkDiary();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WorkDiary entity, int offset) {
        // The offset lets this reader work when the entity's columns start partway through a row.
        // With offset 0, WORK_DATE is read at index 4; with offset 5, it is read at index 9.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        // NOT NULL columns are read without an isNull check; only nullable columns such as
        // planUuid map NULL back to null.
        entity.setGoalUuid(cursor.getString(offset + 2));
        entity.setPlanUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWorkDate(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setWorkingHours(cursor.getFloat(offset + 5));
        entity.setPlanContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWorkSummary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDonePercentage(cursor.getInt(offset + 8));
        // The isNull check keeps a missing undoneReason as null instead of turning it into a
        // number.
        entity.setUndoneReason(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpdateTime(new java.util.Date(cursor.getLong(offset + 10)));
        // Turns the stored integer back into the entity's sync status, the reverse of bindValues.
        entity.setSyncStatus(syncStatusConverter.convertToEntityProperty(cursor.getInt(offset + 11)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(WorkDiary entity, long rowId) {
        // The key is the caller-supplied UUID, not the SQLite rowId, so rowId is ignored and the
        // entity is left unchanged.
        return entity.getUuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(WorkDiary entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkDiary entity) {
        // True only for a non-null UUID. Unlike getKey, a null entity throws here.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }

}
