/*
 * Outcome of a request: a payload the caller casts, or an error message.
 */
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object object);

    void error(String msg);
}
