/*
 * Maps AlarmNotification entities to rows of a SQLite table keyed by a caller-supplied string
 * UUID, on top of greenDAO's AbstractDao. Properties gives each field an ordinal, and that ordinal
 * fixes three things together: the column's position in createTable, the 1-based bind index
 * (ordinal + 1) in both bindValues methods, and the cursor index (offset + ordinal) in readEntity.
 * Writes flow from entity through bindValues into a statement, and reads flow from a cursor
 * through readEntity. Nullable columns are skipped when null on write and checked with isNull on
 * read.
 */
package com.gartador.focus.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.SyncStatusConverter;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALARM_NOTIFICATION".
 */
public class AlarmNotificationDao extends AbstractDao<AlarmNotification, String> {
    
    public static final String TABLENAME = "ALARM_NOTIFICATION";//表名

    /**
     * One converter per DAO instance, shared by both bindValues overloads and readEntity, turns
     * SyncStatus into the integer stored in SYNC_STATUS and back again.
     */
    private final SyncStatusConverter syncStatusConverter = new SyncStatusConverter();

    //各字段属性
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: readKey, getKey and hasKey all work off this
         * UUID column rather than an SQLite row id.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");//通知UUID
        public final static Property SenderUserId = new Property(1, long.class, "senderUserId", false, "SENDER_USER_ID");//通知发送方用户id
        public final static Property DeviceType = new Property(2, int.class, "deviceType", false, "DEVICE_TYPE");//设备类型
        public final static Property BusinessType = new Property(3, String.class, "businessType", false, "BUSINESS_TYPE");//业务类型
        public final static Property ObjectUuid = new Property(4, String.class, "objectUuid", false, "OBJECT_UUID");//通知业务对象UUID
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");//通知标题
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");//通知内容
        public final static Property ExtraParams = new Property(7, String.class, "extraParams", false, "EXTRA_PARAMS");//额外参数
        public final static Property IntervalMillis = new Property(8, long.class, "intervalMillis", false, "INTERVAL_MILLIS");//间隔时间（毫秒）
        public final static Property StartTime = new Property(9, Date.class, "startTime", false, "START_TIME");//起始时间
        public final static Property ExpireTime = new Property(10, Date.class, "expireTime", false, "EXPIRE_TIME");//过期时间
        public final static Property Activity = new Property(11, String.class, "activity", false, "ACTIVITY");//活动名称
        public final static Property AfterOpen = new Property(12, String.class, "afterOpen", false, "AFTER_OPEN");//通知打开后操作
        public final static Property DisplayType = new Property(13, String.class, "displayType", false, "DISPLAY_TYPE");//显示方式
        public final static Property SendingStatus = new Property(14, int.class, "sendingStatus", false, "SENDING_STATUS");//发送状态
        /**
         * Declared as Integer rather than int because SYNC_STATUS is the only status column
         * allowed to be NULL; it holds the converter's integer, not the enum.
         */
        public final static Property SyncStatus = new Property(15, Integer.class, "syncStatus", false, "SYNC_STATUS");//同步状态
        public final static Property UpdateTime = new Property(16, Date.class, "updateTime", false, "UPDATE_TIME");//更新时间
    }

    public AlarmNotificationDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "ALARM_NOTIFICATION" (...), so running it on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns marked NOT NULL here are exactly those that bindValues binds without a null
        // check; Date fields live in INTEGER columns as epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"" +TABLENAME+ "\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"SENDER_USER_ID\" INTEGER NOT NULL ," + // 1: senderUserId
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 2: deviceType
                "\"BUSINESS_TYPE\" TEXT NOT NULL ," + // 3: businessType
                "\"OBJECT_UUID\" TEXT," + // 4: objectUuid
                "\"TITLE\" TEXT NOT NULL ," + // 5: title
                "\"CONTENT\" TEXT NOT NULL ," + // 6: content
                "\"EXTRA_PARAMS\" TEXT," + // 7: extraParams
                "\"INTERVAL_MILLIS\" INTEGER NOT NULL ," + // 8: intervalMillis
                "\"START_TIME\" INTEGER," + // 9: startTime
                "\"EXPIRE_TIME\" INTEGER," + // 10: expireTime
                "\"ACTIVITY\" TEXT," + // 11: activity
                "\"AFTER_OPEN\" TEXT NOT NULL ," + // 12: afterOpen
                "\"DISPLAY_TYPE\" TEXT NOT NULL ," + // 13: displayType
                "\"SENDING_STATUS\" INTEGER NOT NULL ," + // 14: sendingStatus
                "\"SYNC_STATUS\" INTEGER," + // 15: syncStatus
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 16: updateTime
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "ALARM_NOTIFICATION", so upgrade
        // code can drop a table that an older schema never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmNotification entity) {
        // The statement is reused from one entity to the next, so clearing first is what leaves a
        // skipped nullable column as NULL; without it, a null objectUuid would keep the previous
        // entity's value.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        // A null UUID is not bound, but the column is NOT NULL, so inserting an entity without a
        // UUID fails on that constraint; the UUID must be set before insert.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getSenderUserId());
        stmt.bindLong(3, entity.getDeviceType());
        // Binds with no null check need non-null values: businessType, title, content, afterOpen
        // and displayType must be set, and a null updateTime throws NullPointerException at
        // getTime().
        stmt.bindString(4, entity.getBusinessType());
 
        String objectUuid = entity.getObjectUuid();
        if (objectUuid != null) {
            stmt.bindString(5, objectUuid);
        }
        stmt.bindString(6, entity.getTitle());
        stmt.bindString(7, entity.getContent());
 
        String extraParams = entity.getExtraParams();
        if (extraParams != null) {
            stmt.bindString(8, extraParams);
        }
        stmt.bindLong(9, entity.getIntervalMillis());
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Dates are stored as milliseconds since the epoch; for example, a Date 1000 ms after
            // the epoch is bound as 1000 at index 10 and read back at offset + 9 as new
            // Date(1000).
            stmt.bindLong(10, startTime.getTime());
        }
 
        Date expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(11, expireTime.getTime());
        }
 
        String activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(12, activity);
        }
        stmt.bindString(13, entity.getAfterOpen());
        stmt.bindString(14, entity.getDisplayType());
        stmt.bindLong(15, entity.getSendingStatus());
 
        SyncStatus syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            // The enum goes through the converter, and the resulting integer lands at index 16,
            // matching ordinal 15 of Properties.SyncStatus.
            stmt.bindLong(16, syncStatusConverter.convertToDatabaseValue(syncStatus));
        }
        stmt.bindLong(17, entity.getUpdateTime().getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmNotification entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getSenderUserId());
        stmt.bindLong(3, entity.getDeviceType());
        stmt.bindString(4, entity.getBusinessType());
 
        String objectUuid = entity.getObjectUuid();
        if (objectUuid != null) {
            stmt.bindString(5, objectUuid);
        }
        stmt.bindString(6, entity.getTitle());
        stmt.bindString(7, entity.getContent());
 
        String extraParams = entity.getExtraParams();
        if (extraParams != null) {
            stmt.bindString(8, extraParams);
        }
        stmt.bindLong(9, entity.getIntervalMillis());
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(10, startTime.getTime());
        }
 
        Date expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(11, expireTime.getTime());
        }
 
        String activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(12, activity);
        }
        stmt.bindString(13, entity.getAfterOpen());
        stmt.bindString(14, entity.getDisplayType());
        stmt.bindLong(15, entity.getSendingStatus());
 
        SyncStatus syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindLong(16, syncStatusConverter.convertToDatabaseValue(syncStatus));
        }
        stmt.bindLong(17, entity.getUpdateTime().getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's slice of the cursor; offset lets this DAO read rows
        // whose columns start partway into a wider result, such as a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AlarmNotification readEntity(Cursor cursor, int offset) {
        AlarmNotification entity = new AlarmNotification();
        // Creates an empty entity and fills it through the three-argument overload, which keeps
        // the column mapping in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmNotification entity, int offset) {
        // Each setter reads cursor index offset + ordinal; with offset 3, for example, expireTime
        // (ordinal 10) comes from column 13. Nullable columns are checked with isNull so that a
        // NULL becomes null rather than 0 or an epoch Date.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSenderUserId(cursor.getLong(offset + 1));
        entity.setDeviceType(cursor.getInt(offset + 2));
        entity.setBusinessType(cursor.getString(offset + 3));
        entity.setObjectUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.getString(offset + 5));
        entity.setContent(cursor.getString(offset + 6));
        entity.setExtraParams(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIntervalMillis(cursor.getLong(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setExpireTime(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setActivity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAfterOpen(cursor.getString(offset + 12));
        entity.setDisplayType(cursor.getString(offset + 13));
        entity.setSendingStatus(cursor.getInt(offset + 14));
        // A non-null SYNC_STATUS is turned back into a SyncStatus by the same converter that was
        // used when binding.
        entity.setSyncStatus(cursor.isNull(offset + 15) ? null : syncStatusConverter.convertToEntityProperty(cursor.getInt(offset + 15)));
        entity.setUpdateTime(new Date(cursor.getLong(offset + 16)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AlarmNotification entity, long rowId) {
        // The row id that SQLite assigns is ignored because the key is the string UUID the entity
        // already holds, which is returned unchanged.
        return entity.getUuid();
    }
    
    @Override
    public String getKey(AlarmNotification entity) {
        // Tolerates null and returns null for a null entity, whereas hasKey dereferences its
        // argument and so needs a non-null entity.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmNotification entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows and refresh entities from this table.
        return true;
    }
    
}
