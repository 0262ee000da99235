/*
 * Maps Goal entities to the GOAL table for greenDAO, keyed by a string UUID that the caller sets,
 * not by the SQLite row id. createTable and dropTable build and remove the table. bindValues
 * writes an entity into an insert or update statement at bind index ordinal + 1. readEntity fills
 * an entity from cursor column offset + ordinal. Both follow Properties order, and goal status and
 * sync status pass through their converters to integers.
 */
package com.gartador.focus.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gartador.focus.model.SyncStatusConverter;
import com.gartador.focus.model.goal.Goal;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOAL".
 */
public class GoalDao extends AbstractDao<Goal, String> {

    public static final String TABLENAME = "GOAL";

    /**
     * Properties of entity Goal. Each ordinal is the column position in createTable and the
     * cursor offset in readEntity; the bind index is one higher.
     */
    public static class Properties {
        /**
         * Primary key column; a Goal needs its uuid before insert, since no key is generated here.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property GoalName = new Property(2, String.class, "goalName", false, "GOAL_NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property StartDate = new Property(4, Date.class, "startDate", false, "START_DATE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Topping = new Property(6, boolean.class, "topping", false, "TOPPING");
        public final static Property CurrentPlanUuid = new Property(7, String.class, "currentPlanUuid", false, "CURRENT_PLAN_UUID");
        public final static Property LastFocusTime = new Property(8, Date.class, "lastFocusTime", false, "LAST_FOCUS_TIME");
        public final static Property RemindInternalDays = new Property(9, int.class, "remindInternalDays", false, "REMIND_INTERNAL_DAYS");
        public final static Property UpdateTime = new Property(10, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SyncStatus = new Property(11, int.class, "syncStatus", false, "SYNC_STATUS");
    }

    /**
     * Convert goal status and sync status to and from their integer columns. Both bindValues and
     * readEntity use them, so the two must stay in step.
     */
    private final Goal.GoalStatusConverter goalStatusConverter = new Goal.GoalStatusConverter();
    private final SyncStatusConverter syncStatusConverter = new SyncStatusConverter();

    public GoalDao(DaoConfig config) {
        super(config);
    }

    public GoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept instead of the statement failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"GOAL_NAME\" TEXT," + // 2: goalName
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"START_DATE\" INTEGER," + // 4: startDate
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"TOPPING\" INTEGER NOT NULL ," + // 6: topping
                "\"CURRENT_PLAN_UUID\" TEXT," + // 7: currentPlanUuid
                "\"LAST_FOCUS_TIME\" INTEGER," + // 8: lastFocusTime
                "\"REMIND_INTERNAL_DAYS\" INTEGER NOT NULL ," + // 9: remindInternalDays
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 10: updateTime
                "\"SYNC_STATUS\" INTEGER NOT NULL );"); // 11: syncStatus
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
    protected final void bindValues(DatabaseStatement stmt, Goal entity) {
        // greenDAO reuses its compiled statements, so without this a null field would keep the
        // value bound for the previous entity.
        stmt.clearBindings();
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String goalName = entity.getGoalName();
        if (goalName != null) {
            stmt.bindString(3, goalName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Dates are stored as epoch milliseconds. For example, a startDate of new Date(1000)
            // is bound as 1000 and read back by readEntity as new Date(1000).
            stmt.bindLong(5, startDate.getTime());
        }
        stmt.bindLong(6, goalStatusConverter.convertToDatabaseValue(entity.getStatus()));
        // Booleans become 1 or 0, and readEntity reads any nonzero value as true.
        stmt.bindLong(7, entity.getTopping() ? 1L : 0L);

        String currentPlanUuid = entity.getCurrentPlanUuid();
        if (currentPlanUuid != null) {
            stmt.bindString(8, currentPlanUuid);
        }

        Date lastFocusTime = entity.getLastFocusTime();
        if (lastFocusTime != null) {
            stmt.bindLong(9, lastFocusTime.getTime());
        }
        stmt.bindLong(10, entity.getRemindInternalDays());
        // updateTime is NOT NULL and is dereferenced without a check, so a Goal with a null
        // updateTime throws here.
        stmt.bindLong(11, entity.getUpdateTime().getTime());
        stmt.bindLong(12, syncStatusConverter.convertToDatabaseValue(entity.getSyncStatus()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Goal entity) {
        // Wraps the platform statement so that both bind paths share one mapping.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 after offset, the same column that bindValues binds at index 1.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Goal readEntity(Cursor cursor, int offset) {
        Goal entity = new Goal();
        // offset lets the entity's columns start partway along the row. With offset 0, column 5 is
        // STATUS.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Goal entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoalName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        // STATUS, TOPPING, REMIND_INTERNAL_DAYS, UPDATE_TIME and SYNC_STATUS are NOT NULL, so they
        // are read without an isNull check.
        entity.setStatus(goalStatusConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setTopping(cursor.getShort(offset + 6) != 0);
        entity.setCurrentPlanUuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastFocusTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setRemindInternalDays(cursor.getInt(offset + 9));
        entity.setUpdateTime(new Date(cursor.getLong(offset + 10)));
        entity.setSyncStatus(syncStatusConverter.convertToEntityProperty(cursor.getInt(offset + 11)));
    }

    @Override
    protected final String updateKeyAfterInsert(Goal entity, long rowId) {
        // The key is the UUID, so the SQLite row id is ignored.
        return entity.getUuid();
    }

    @Override
    public String getKey(Goal entity) {
        // Returns null for a null entity; hasKey, by contrast, needs a non-null entity.
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    public boolean hasKey(Goal entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows reading a row into an existing Goal through the three-argument readEntity.
        return true;
    }
}
