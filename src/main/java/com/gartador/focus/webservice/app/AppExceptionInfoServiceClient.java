/*
 * Reports a caught exception to the server along with a user note, device details and the app
 * version. submit flattens the throwable into a text trace and gathers device and package data
 * from AppUtils. It wraps everything in AppExceptionInfo, which Jackson serializes as the JSON
 * body, and returns the call unstarted.
 */
package com.gartador.focus.webservice.app;

import android.content.pm.PackageInfo;

import com.gartador.core.utils.AppUtils;
import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCall;

import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class AppExceptionInfoServiceClient extends BaseServiceClient {
    private AppExceptionInfoService mAppExceptionInfoService;

    public AppExceptionInfoServiceClient() {
        mAppExceptionInfoService = createService(AppExceptionInfoService.class, true);
    }

    public RequestCall<JsonResult> submit(String userNote, Throwable exception) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // The exception's own trace is printed first, then each cause in the chain is printed in
        // turn until getCause() returns null.
        exception.printStackTrace(printWriter);
        Throwable cause = exception.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the writer, so the buffer holds the full text before it is read.
        printWriter.close();
        // The result is the message, a space, CR LF, a space, then the trace; a null message
        // becomes the text "null".
        String stackTrace = String.format("%s \r\n %s", exception.getMessage(), stringWriter);
        String deviceInfo = AppUtils.getDeviceInfo();
        PackageInfo packageInfo = AppUtils.getPackageInfo();
        // Produces the form "VersionName:<name>;VersionCode:<code>;" from the installed package.
        String appVersion = String.format("VersionName:%s;VersionCode:%s;", packageInfo.versionName, packageInfo.versionCode);
        AppExceptionInfo exceptionInfo = new AppExceptionInfo(userNote, stackTrace, deviceInfo, appVersion);
        Call<JsonResult> call = mAppExceptionInfoService.submit(exceptionInfo);
        return new RequestCall<>(call);
    }


    protected interface AppExceptionInfoService {
        @POST("rest/app/appExceptionInfo/report")
        Call<JsonResult> submit(@Body AppExceptionInfo exceptionInfo);
    }

    /**
     * Request body that Jackson serializes through its getters, so renaming a getter changes the
     * JSON field name sent to the server.
     */
    public static class AppExceptionInfo {
        /**
         * 用户描述
         */
        private String message;
        /**
         * 异常堆栈
         */
        private String stackTrace;
        /**
         * 设备信息
         */
        private String deviceInfo;
        /**
         * 应用版本号
         */
        private String appVersion;

        public AppExceptionInfo(String message, String stackTrace, String deviceInfo, String appVersion) {
            setMessage(message);
            setStackTrace(stackTrace);
            setDeviceInfo(deviceInfo);
            setAppVersion(appVersion);
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getStackTrace() {
            return stackTrace;
        }

        public void setStackTrace(String stackTrace) {
            this.stackTrace = stackTrace;
        }

        public String getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
