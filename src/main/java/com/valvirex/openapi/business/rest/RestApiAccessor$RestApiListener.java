package com.valvirex.openapi.business.rest;

import android.os.Message;

/**
 * This is the listener that every callback in this package reports to with the Message it filled.
 */
public interface RestApiAccessor$RestApiListener {
    /**
     * arg1 is 200 on success, the HTTP code on failure, or 500 on an exception. obj or the Bundle
     * carries the payload.
     */
    void onRestApiResult(Message result);
}
