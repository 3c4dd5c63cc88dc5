/*
 * Stand-in for the GarveVo ad SDK's HttpRequesterException: a download that failed.
 */
package com.garvevo.mobilesdk.publisher.adprovider.net.request.http;

import com.garvevo.mobilesdk.publisher.BaseException;

public class HttpRequesterException extends BaseException {
    private static final long serialVersionUID = 1L;

    public HttpRequesterException(String message) {
        super(message);
    }

    public HttpRequesterException(String message, Throwable cause) {
        super(message, cause);
    }
}
