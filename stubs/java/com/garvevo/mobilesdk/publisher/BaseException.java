/*
 * Stand-in for the GarveVo ad SDK's BaseException: the base of the SDK's checked exceptions.
 */
package com.garvevo.mobilesdk.publisher;

public class BaseException extends Exception {
    private static final long serialVersionUID = 1L;

    public BaseException() {
        super();
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
