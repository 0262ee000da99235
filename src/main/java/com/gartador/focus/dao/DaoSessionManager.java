/*
 * Lazily builds one process-wide instance that opens "focus.db" through MyOpenHelper a single time
 * and keeps one DaoMaster for it; each newSession call returns a fresh DaoSession over that same
 * database.
 */
package com.gartador.focus.dao;

import com.gartador.focus.FocusApplication;

public class DaoSessionManager {
    private static Object sSyncObj = new Object();
    /**
     * volatile together with the second null check inside the lock means only one instance is
     * built, even when threads race on first access.
     */
    private static volatile DaoSessionManager sInstance;

    public static DaoSessionManager getInstance() {
        if (sInstance == null) {
            synchronized (sSyncObj) {
                if (sInstance == null) {
                    sInstance = new DaoSessionManager();
                }
            }
        }
        return sInstance;
    }

    public static final boolean ENCRYPTED = false;

    private static final String DB_NAME = "focus.db";
    //数据库版本号
    private static final int SCHEMA_VERSION = 5;

    private DaoMaster mDaoMaster;

    private DaoSessionManager() {
        MyOpenHelper helper = new MyOpenHelper(FocusApplication.getInstance(), DB_NAME, SCHEMA_VERSION);
        mDaoMaster = new DaoMaster(helper.getWritableDb());
    }

    public DaoSession newSession() {
        return mDaoMaster.newSession();
    }
}
