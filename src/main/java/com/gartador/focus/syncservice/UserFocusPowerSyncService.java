/*
 * Fetches the signed-in user's focus power from the server and hands it to UserFocusPower.init,
 * through one lazily created shared instance. load() blocks on the request and reports whether
 * real data arrived.
 */
package com.gartador.focus.syncservice;

import com.gartador.core.net.NetworkUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.UserFocusPower;
import com.gartador.focus.webservice.app.UserFocusPowerServiceClient;

import java.io.IOException;

/**
 * 用户专注能量数据同步
 */

public class UserFocusPowerSyncService {
    /**
     * Shared instance, set once by getInstance().
     */
    private static UserFocusPowerSyncService sInstance = null;

    public static UserFocusPowerSyncService getInstance() {
        if (sInstance == null) {
            synchronized (UserFocusPowerSyncService.class) {
                if (sInstance == null) {
                    sInstance = new UserFocusPowerSyncService();
                }
            }
        }
        return sInstance;
    }

    private UserFocusPowerSyncService() {
    }

    /**
     * A null response still initialises UserFocusPower with a new default object but returns
     * false. An IOException skips initialisation entirely and also returns false.
     */
    public boolean load() {
        if (!checkLogin()) return false;
        boolean loadResult = false;
        UserFocusPowerServiceClient serviceClient = new UserFocusPowerServiceClient();
        try {
            UserFocusPower userFocusPower = serviceClient.getMyFocusPower().execute();
            if (userFocusPower == null) {
                userFocusPower = new UserFocusPower();
            } else {
                loadResult = true;
            }
            UserFocusPower.init(userFocusPower);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loadResult;
    }

    /**
     * 验证登录
     *
     * @return 网络正常并且已登录
     */
    protected boolean checkLogin() {
        // Both a network connection and a logged-in user are required. Either one missing makes
        // every load return false.
        return NetworkUtils.singleton().isConnected() && UserManager.isLogin();
    }
}
