/*
 * Builds the schema for nine entity tables and hands out DaoSession objects bound to one database.
 * createAllTables and dropAllTables call each DAO's static table method in the same order.
 * OpenHelper creates the tables on a fresh database at SCHEMA_VERSION, and DevOpenHelper handles a
 * version change by dropping and recreating everything. The constructor registers every DAO class
 * so that newSession can pass their configs to each session.
 */
package com.gartador.focus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every OpenHelper; opening a database whose stored version is lower triggers
     * onUpgrade, and opening a brand-new one triggers onCreate.
     */
    public static final int SCHEMA_VERSION = 5;// 数据库版本号

    public static void createAllTables(Database db, boolean ifNotExists) {
        AlarmNotificationDao.createTable(db, ifNotExists);
        GoalDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        WorkDiaryDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        NoteTagDao.createTable(db, ifNotExists);
        NoteTagRelationDao.createTable(db, ifNotExists);
        NoteTemplateDao.createTable(db, ifNotExists);
        NotebookDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AlarmNotificationDao.dropTable(db, ifExists);
        GoalDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        WorkDiaryDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        NoteTagDao.dropTable(db, ifExists);
        NoteTagRelationDao.dropTable(db, ifExists);
        NoteTemplateDao.dropTable(db, ifExists);
        NotebookDao.dropTable(db, ifExists);
    }

    /**
     * Leaves onUpgrade to subclasses; onCreate passes ifNotExists as false since a newly created
     * database has no tables yet.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * 创建开发用的DAO会话
     * 模式版本变更时会删除所有表并重新创建，不保留数据。
     * @param context
     * @param name 数据库名
     * @return DAO会话实例
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, and that is when DevOpenHelper's onCreate or
        // onUpgrade runs, before any DAO is used.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * registerDaoClass fills daoConfigMap with one DaoConfig per DAO class. Sessions later clone
     * entries from that map, so a DAO left unregistered here has no config for DaoSession to find.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlarmNotificationDao.class);
        registerDaoClass(GoalDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(WorkDiaryDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(NoteTagDao.class);
        registerDaoClass(NoteTagRelationDao.class);
        registerDaoClass(NoteTemplateDao.class);
        registerDaoClass(NotebookDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key within the session, so repeated loads of one
        // key return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
