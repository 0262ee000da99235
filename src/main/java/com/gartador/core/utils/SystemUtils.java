/*
 * Window and navigation bar helpers: they measure the on-screen button bar, restart the app
 * through its launch intent, and colour the navigation bar only when the device seems to have one.
 * Both setNavigationBarColor overloads guess whether there is a navigation bar from the device's
 * hardware keys.
 */
package com.gartador.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.gartador.focus.R;

/**
 * <b>功能描述：</b>系统高度的相关的一些判断 <br/>
 */
public class SystemUtils {

    /**
     * 获取系统底部的高度
     */
    public static int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        //获取application的DisplayMetrics
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a usable height of 2214 and a real height of 2340 give a 126-pixel bar; equal
        // heights give 0.
        int usableHeight = metrics.heightPixels;
        //获取real的DisplayMetrics
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    /**
     * 重启应用
     */
    public static void restart(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // If the launch activity is already in the task, CLEAR_TOP finishes the activities above
        // it and returns to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 设置底部导航栏的颜色
     */
    public static void setNavigationBarColor(Activity activity) {

        boolean hasNavigationBar = checkDeviceHasNavigationBar(activity);
        if (!hasNavigationBar) {
            //  没有底部导航栏
            return;
        }

        //  底部具有导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour comes from the application-wide resources, not from the activity's theme.
            int color = ResourceManager.singleton().getColor(R.color.foregroundColor);
            activity.getWindow().setNavigationBarColor(color);
        } else {
            //  透明导航栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 设置底部导航栏的颜色
     */
    public static void setNavigationBarColor(Window window) {

        // Same as the Activity overload, but it uses the window's own context for the key check.
        boolean hasNavigationBar = checkDeviceHasNavigationBar(window.getContext());
        if (!hasNavigationBar) {
            //  没有底部导航栏
            return;
        }

        //  底部具有导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ResourceManager.singleton().getColor(R.color.foregroundColor);
            window.setNavigationBarColor(color);
        } else {
            //  透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * A device with a permanent menu key or a hardware back key is treated as having no on-screen
     * bar; only with neither does this return true.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean haveMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean haveBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !(haveMenuKey || haveBackKey);
    }
}
