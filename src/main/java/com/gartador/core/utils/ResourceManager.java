/*
 * Gives process-wide access to the application's Resources, wrapping the calls whose signatures
 * differ across API levels and reading colours and drawables from theme attributes. It is created
 * lazily from FocusApplication's resources, so it reflects the application's configuration rather
 * than any single activity's.
 */
package com.gartador.core.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.gartador.focus.FocusApplication;

/**
 * 获取资源文件工具类
 */
public class ResourceManager {

    /**
     * volatile so that a thread seeing a non-null value in the unlocked first check also sees the
     * fields the constructor set.
     */
    private static volatile ResourceManager mInstance = null;
    private Resources mResources;

    private ResourceManager() {
        mResources = FocusApplication.getInstance().getResources();
    }

    /**
     * Double-checked locking: the second check inside the lock keeps two racing threads from each
     * creating an instance.
     */
    public static ResourceManager singleton() {
        if (null == mInstance) {
            synchronized (ResourceManager.class) {
                if (null == mInstance) {
                    mInstance = new ResourceManager();
                }
            }
        }
        return mInstance;
    }

    public Resources getResources() {
        return mResources;
    }

    public String getString(int resId) {
        return mResources.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return mResources.getString(resId, formatArgs);
    }

    public float getDimension(int resId) {
        return mResources.getDimension(resId);
    }

    public int getColor(int resId) {
        // Below M only the theme-less overload exists; from M the call passes a null theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return mResources.getColor(resId);
        }
        return mResources.getColor(resId, null);
    }

    /**
     * Resolves attrResId in the given theme; returns 0 when the attribute is missing or is not a
     * colour.
     */
    public int getColor(int attrResId, Resources.Theme theme) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attrResId});
        int color = typedArray.getColor(0, 0);
        // TypedArray objects are pooled, so each is recycled once its value has been read.
        typedArray.recycle();
        return color;
    }

    public Drawable getDrawable(int resId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return mResources.getDrawable(resId);
        }
        return mResources.getDrawable(resId, null);
    }

    public Drawable getDrawable(int attrResId, Resources.Theme theme) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attrResId});
        // Null when the theme does not set the attribute.
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return drawable;
    }

    public DisplayMetrics getDisplayMetrics() {
        return mResources.getDisplayMetrics();
    }

}
