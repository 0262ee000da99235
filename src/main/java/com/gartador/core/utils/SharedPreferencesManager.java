/*
 * Reads and writes the app's settings in the SharedPreferences that FocusApplication supplies,
 * through one lazily created instance. Several methods work both ways: called with no argument
 * they read the stored value, and called with one they store it and return it. Every write uses
 * apply(), which updates memory at once and writes to disk in the background.
 */
package com.gartador.core.utils;

import android.content.SharedPreferences;

import com.gartador.focus.FocusApplication;
import com.gartador.focus.common.UserManager;

import java.util.Date;

/**
 * <b>功能描述：</b>对SharedPreferences的存取操作 <br/>
 */
public class SharedPreferencesManager {

    private static SharedPreferencesManager sInstance = null;
    private SharedPreferences mSharedPreferences;

    private SharedPreferencesManager() {
        mSharedPreferences = FocusApplication.getInstance().getSharedPreferences();
    }

    public static SharedPreferencesManager getInstance() {
        // Created on the first call, without locking.
        if (sInstance == null) {
            sInstance = new SharedPreferencesManager();
        }
        return sInstance;
    }

    /**
     * 是否首次登录
     */
    public boolean isFirstLogin() {
        return mSharedPreferences.getBoolean("isFirstLogin", true);
    }

    /**
     * 设置登录标识
     */
    public void setLoginFlag() {
        mSharedPreferences.edit().putBoolean("isFirstLogin", false).apply();
    }

    /**
     * 获取当前主页面
     */
    public int getCurrentMainFragment() {
        // The key is "CurrentGoalFragment", not the method's name; renaming it would lose values
        // already saved.
        return mSharedPreferences.getInt("CurrentGoalFragment", 0);
    }

    /**
     * 设置当前主页面
     */
    public void setCurrentMainFragment(int index) {
        mSharedPreferences.edit().putInt("CurrentGoalFragment", index).apply();
    }

    /**
     * 读取或保存上次本地读取数据时间
     */
    public Date lastLoadDataTime(String type, Date... dates) {
        // Read mode: the key is the current username followed by type, so each user keeps separate
        // times; with nothing stored, DateUtils.getMinDate() comes back.
        if (dates.length == 0) {
            Date defaultTime = DateUtils.getMinDate();
            long millis = mSharedPreferences.getLong(UserManager.getCurrentUsername() + type, defaultTime.getTime());
            return new Date(millis);
        }
        // Write mode: only dates[0] is stored; any further arguments are ignored.
        mSharedPreferences.edit().putLong(UserManager.getCurrentUsername() + type, dates[0].getTime()).apply();
        return dates[0];
    }

    /**
     * 虚拟键盘高度
     */
    public int softKeybordHeight(int... height) {
        if (height.length == 0) {
            // 787 is returned until a height has been saved.
            return mSharedPreferences.getInt("soft_keybord_height", 787);
        }
        mSharedPreferences.edit().putInt("soft_keybord_height", height[0]).apply();
        return height[0];
    }

    /**
     * 是否检测到新版本
     */
    public boolean newVersion(boolean... newVersionFlag) {
        if (newVersionFlag.length == 0) {
            return mSharedPreferences.getBoolean("new_version", false);
        }
        mSharedPreferences.edit().putBoolean("new_version", newVersionFlag[0]).apply();
        return newVersionFlag[0];
    }

    /**
     * 存储对象bean
     */
    public void putBean(String key, Object bean) {
        // Stored as the JSON string that JsonUtils produces; read it back with getBean and the
        // same class.
        mSharedPreferences.edit().putString(key, JsonUtils.toJson(bean)).apply();
    }

    /**
     * 获取对象bean
     */
    public <T> T getBean(String key, Class<T> beanClass) {
        String value = mSharedPreferences.getString(key, "");
        // A missing key and a stored empty string both give null.
        if (!StringUtils.isNullOrEmpty(value)) {
            return JsonUtils.fromJson(value, beanClass);
        }
        return null;
    }

    /**
     * 获取对象bean
     */
    public <T> T getBean(String key, Class<T> beanClass, T defaultValue) {
        String value = mSharedPreferences.getString(key, "");
        if (!StringUtils.isNullOrEmpty(value)) {
            return JsonUtils.fromJson(value, beanClass);
        }
        // Returned only when the key is missing or empty; a non-empty stored value is always
        // parsed instead.
        return defaultValue;
    }

    /**
     * 移除key
     */
    public void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    /**
     * Returns a fresh editor; the caller must apply or commit it, or nothing is saved.
     */
    public SharedPreferences.Editor edit() {
        return mSharedPreferences.edit();
    }
}
