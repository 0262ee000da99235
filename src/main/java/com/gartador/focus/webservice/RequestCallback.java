/*
 * Receives the outcome of RequestCall.enqueue: either a response body or a failure.
 */
package com.gartador.focus.webservice;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable t);
}
