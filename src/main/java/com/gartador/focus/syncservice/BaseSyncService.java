package com.gartador.focus.syncservice;

import com.gartador.core.net.NetworkUtils;
import com.gartador.core.utils.DateUtils;
import com.gartador.core.utils.SharedPreferencesManager;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.BaseEntity;

import java.util.Date;
import java.util.Objects;

/**
 * Shared steps for all sync services. Each subclass keeps its own last-load time, stored under its
 * simple class name.
 */
public abstract class BaseSyncService<T> {

    public abstract boolean load();

    public abstract void update(T entity);

    public abstract void updateAll();

    protected Date getLastLoadDataTime() {
        return SharedPreferencesManager.getInstance().lastLoadDataTime(this.getClass().getSimpleName());
    }

    protected void updateLastLoadDataTime() {
        // Saves DateUtils.getToday() as the start time for the next incremental load.
        SharedPreferencesManager.getInstance().lastLoadDataTime(this.getClass().getSimpleName(), DateUtils.getToday());
    }

    /**
     * 服务同步时先检测一下网络和登录信息
     *
     * @return true 网络已连接且已经登录，否则 false
     */
    protected boolean checkLogin() {
        return NetworkUtils.singleton().isConnected() && UserManager.isLogin();
    }

    /**
     * True when the stored row was saved again after a request carried the version of sentTime.
     * That newer edit keeps its status, and its own sync settles it.
     */
    protected static boolean editedSince(Date sentTime, BaseEntity stored) {
        return stored != null && !Objects.equals(sentTime, stored.getUpdateTime());
    }
}
