package com.gartador.focus;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.gartador.focus.common.MyUncaughtExceptionHandler;

/**
 * The application: the context that the singletons and static clients read, and the one preferences file.
 */
public class FocusApplication extends Application {

    private static FocusApplication sInstance;

    public static FocusApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Thread.setDefaultUncaughtExceptionHandler(MyUncaughtExceptionHandler.getInstance());
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("focus", Context.MODE_PRIVATE);
    }
}
