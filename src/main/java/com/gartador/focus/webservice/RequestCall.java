/*
 * Wraps a Retrofit Call so callers get either a synchronous body or one of two callback outcomes.
 * enqueue turns transport errors and non-2xx responses into a NetworkException with a readable
 * message, and passes the body of a successful response to onSuccess.
 */
package com.gartador.focus.webservice;

import android.util.Log;

import com.gartador.core.exception.NetworkException;
import com.gartador.core.utils.ResourceManager;
import com.gartador.focus.R;
import com.gartador.focus.common.MyUncaughtExceptionHandler;

import java.io.IOException;
import java.net.ConnectException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求调用
 *
 * @param <T> 请求返回数据类型
 */
public class RequestCall<T> {
    private static final String TAG = "RequestCall";

    private Call<T> mCall;

    public RequestCall(Call<T> call) {
        mCall = call;
    }

    public T execute() throws IOException {
        Response<T> response = mCall.execute();
        // For a non-2xx response Retrofit's body() is null, so callers get null instead of an
        // exception; transport errors surface as IOException.
        return response.body();
    }

    public void enqueue(final RequestCallback<T> callback) {
        mCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (callback == null) {
                    return;
                }
                if (response == null) {
                    String message = ResourceManager.singleton().getString(R.string.error_no_response);
                    callback.onFailure(new NetworkException(message));
                } else if (!response.isSuccessful()) {
                    String message;
                    try {
                        // The error body is only logged; its content never reaches the callback.
                        Log.e(TAG, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 404 and 502 map to fixed resource strings; any other code, such as 500, uses
                    // the raw response's text as the message and is also passed to
                    // MyUncaughtExceptionHandler before the callback fails.
                    if (response.code() == 404) {
                        message = ResourceManager.singleton().getString(R.string.error_server_not_access);
                    } else if (response.code() == 502) {
                        message = ResourceManager.singleton().getString(R.string.error_no_response);
                    } else {
                        message = response.raw().toString();
                        MyUncaughtExceptionHandler.getInstance().handleException(new NetworkException(message));
                    }
                    callback.onFailure(new NetworkException(message));
                } else {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
                String message = t.getMessage();
                // A refused connection gets the server-not-accessible string; other throwables
                // keep their own message, which may be null.
                if (t instanceof ConnectException) {
                    message = ResourceManager.singleton().getString(R.string.error_server_not_access);
                }
                if (callback != null) {
                    callback.onFailure(new NetworkException(message, t));
                }
            }
        });
    }

    public void cancel() {
        mCall.cancel();
    }

    @Override
    public RequestCall<T> clone() {
        // A Retrofit Call can run only once, so a retry needs this fresh copy of the same request.
        return new RequestCall<>(mCall.clone());
    }
}
