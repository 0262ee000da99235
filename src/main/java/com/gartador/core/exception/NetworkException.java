package com.gartador.core.exception;

import java.io.IOException;

/**
 * A request that got no usable answer from the server; the message is meant for the user.
 */
public class NetworkException extends IOException {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
