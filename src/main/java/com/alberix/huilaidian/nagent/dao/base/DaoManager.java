/*
 * Keeps one lazily created DAO session for the whole process. getInstance hands out a single
 * DaoManager, and the first init or getDaoSession call opens the database and builds the session
 * that every later caller shares.
 */
package com.alberix.huilaidian.nagent.dao.base;

import android.content.Context;

import com.alberix.huilaidian.nagent.NagentApp;
import com.alberix.huilaidian.nagent.bean.DaoMaster;
import com.alberix.huilaidian.nagent.bean.DaoSession;

/**
 * 数据库管理：首次取会话时在应用上下文中打开 nagent.db，之后共用同一个会话
 */
public class DaoManager {

    private static final String DB_NAME = "nagent.db";

    private static volatile DaoManager instance;

    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                // The second null check stops two threads that both passed the first check from
                // creating two managers.
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database with the given context; later calls keep the session already open.
     */
    public synchronized void init(Context context) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // Falls back to the application instance when no caller ran init first.
            init(NagentApp.getInstance());
        }
        return daoSession;
    }
}
