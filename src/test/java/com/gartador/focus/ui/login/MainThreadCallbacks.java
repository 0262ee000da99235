package com.gartador.focus.ui.login;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Retrofit picks its platform from java.vm.name: on Android it answers enqueued calls on the main looper, on a JVM
 * (this host) on OkHttp's threads, where the app's callbacks may not touch views. This shadow gives Retrofit the
 * executor it has on Android. Needs instrumentedPackages "retrofit2".
 */
@Implements(className = "retrofit2.Platform")
public class MainThreadCallbacks {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
