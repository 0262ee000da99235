/*
 * Persists Plan objects in the PLAN table for greenDAO, keyed by UUID. Each plan holds a goal
 * UUID, name, description, an optional sequence number, a status, an optional end date and sync
 * fields. bindValues fills parameters 1 to 10 in column order, and readEntity reads columns
 * offset+0 to offset+9 in that same order, so Properties ordinals, createTable and both methods
 * must change together. Status and sync status are stored as integers through two converter fields
 * shared by both directions, and dates are stored as epoch milliseconds.
 */
package com.gartador.focus.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gartador.focus.model.SyncStatusConverter;
import com.gartador.focus.model.goal.Plan;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAN".
 */
public class PlanDao extends AbstractDao<Plan, String> {

    public static final String TABLENAME = "PLAN";

    /**
     * Properties of entity Plan. Each ordinal is the column position in createTable and the
     * cursor offset in readEntity; the bind index is one higher.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property GoalUuid = new Property(2, String.class, "goalUuid", false, "GOAL_UUID");
        public final static Property PlanName = new Property(3, String.class, "planName", false, "PLAN_NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Sequence = new Property(5, Integer.class, "sequence", false, "SEQUENCE");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property EndDate = new Property(7, Date.class, "endDate", false, "END_DATE");
        public final static Property UpdateTime = new Property(8, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SyncStatus = new Property(9, int.class, "syncStatus", false, "SYNC_STATUS");
    }

    /**
     * Converts between the entity's status and the integer in the NOT NULL STATUS column, in both
     * bindValues and readEntity.
     */
    private final Plan.PlanStatusConverter planStatusConverter = new Plan.PlanStatusConverter();
    private final SyncStatusConverter syncStatusConverter = new SyncStatusConverter();

    public PlanDao(DaoConfig config) {
        super(config);
    }

    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, which lets a repeated call skip an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"GOAL_UUID\" TEXT," + // 2: goalUuid
                "\"PLAN_NAME\" TEXT," + // 3: planName
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"SEQUENCE\" INTEGER," + // 5: sequence
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"END_DATE\" INTEGER," + // 7: endDate
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"SYNC_STATUS\" INTEGER NOT NULL );"); // 9: syncStatus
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
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        // Each nullable field below is bound only when non-null, so this clear is what turns a
        // null field into NULL on a reused statement.
        stmt.clearBindings();
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String goalUuid = entity.getGoalUuid();
        if (goalUuid != null) {
            stmt.bindString(3, goalUuid);
        }

        String planName = entity.getPlanName();
        if (planName != null) {
            stmt.bindString(4, planName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Integer sequence = entity.getSequence();
        if (sequence != null) {
            // The Integer sequence is widened to long for binding. A sequence of 3 is stored as 3
            // in the INTEGER column.
            stmt.bindLong(6, sequence);
        }
        // Status is bound with no null check of its own, and its integer comes from
        // planStatusConverter.
        stmt.bindLong(7, planStatusConverter.convertToDatabaseValue(entity.getStatus()));

        Date endDate = entity.getEndDate();
        if (endDate != null) {
            // The end date becomes epoch milliseconds. When it is null, parameter 8 stays unbound
            // and END_DATE is NULL.
            stmt.bindLong(8, endDate.getTime());
        }
        // updateTime must be non-null, because getTime is called on it directly to fill the NOT
        // NULL UPDATE_TIME column.
        stmt.bindLong(9, entity.getUpdateTime().getTime());
        stmt.bindLong(10, syncStatusConverter.convertToDatabaseValue(entity.getSyncStatus()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        // Delegates to the DatabaseStatement overload so that only one binding implementation
        // exists.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        Plan entity = new Plan();
        // Builds a new Plan and fills it with the in-place overload, keeping the two read paths
        // identical.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoalUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlanName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // SEQUENCE is nullable, so NULL gives a null Integer rather than 0.
        entity.setSequence(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(planStatusConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
        // Reverses the millisecond encoding, and a NULL END_DATE gives a null Date.
        entity.setEndDate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setUpdateTime(new Date(cursor.getLong(offset + 8)));
        // Column offset+9 is SYNC_STATUS. It is read as an int and converted back with the same
        // converter used when binding.
        entity.setSyncStatus(syncStatusConverter.convertToEntityProperty(cursor.getInt(offset + 9)));
    }

    @Override
    protected final String updateKeyAfterInsert(Plan entity, long rowId) {
        // The key is the UUID the caller assigned, and rowId is not used.
        return entity.getUuid();
    }

    @Override
    public String getKey(Plan entity) {
        return entity != null ? entity.getUuid() : null;
    }

    @Override
    public boolean hasKey(Plan entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
