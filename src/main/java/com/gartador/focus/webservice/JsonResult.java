/*
 * Holds one server reply: callers check isSuccess first, then read data on success or show message
 * on failure. The empty constructor lets a JSON mapper create it.
 */
package com.gartador.focus.webservice;

/**
 * 服务器返回的结果：{"success":true,"message":"...","data":...}
 *
 * @param <T> data的类型
 */
public class JsonResult<T> {

    private boolean success;
    private String message;
    private T data;

    public JsonResult() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
