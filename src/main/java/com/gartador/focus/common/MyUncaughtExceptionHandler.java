package com.gartador.focus.common;

import android.util.Log;

import com.gartador.focus.webservice.app.AppExceptionInfoServiceClient;

/**
 * 异常处理：把异常报告给服务器。未捕获的异常报告后再交给原来的默认处理器。
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyUncaughtException";
    /**
     * How long a crash waits for its report before the previous handler ends the process.
     */
    private static final long REPORT_WAIT_MILLIS = 3000;

    private static MyUncaughtExceptionHandler sInstance;

    public static synchronized MyUncaughtExceptionHandler getInstance() {
        if (sInstance == null) {
            sInstance = new MyUncaughtExceptionHandler();
        }
        return sInstance;
    }

    /**
     * The default handler in place when this one was created, before it is installed itself.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private MyUncaughtExceptionHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Reports without waiting. The callback is null, so a report that fails is not reported again.
     */
    public boolean handleException(Throwable ex) {
        if (ex == null) return false;
        Log.e(TAG, "report", ex);
        try {
            new AppExceptionInfoServiceClient().submit(null, ex).enqueue(null);
        } catch (Exception e) {
            Log.e(TAG, "report failed", e);
        }
        return true;
    }

    /**
     * Sends the report and waits a little for it, then hands the exception on.
     */
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        Log.e(TAG, "uncaught", ex);
        Thread reporter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new AppExceptionInfoServiceClient().submit(null, ex).execute();
                } catch (Throwable t) {
                    // Caught whole, so a failing report never reaches this handler again.
                    Log.e(TAG, "report failed", t);
                }
            }
        });
        reporter.start();
        try {
            reporter.join(REPORT_WAIT_MILLIS);
        } catch (InterruptedException ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
