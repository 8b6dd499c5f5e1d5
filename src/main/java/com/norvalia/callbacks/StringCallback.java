/*
 * Receives one text result; the request classes here pass the status code.
 */
package com.norvalia.callbacks;

public interface StringCallback {
    void onResult(String result);
}
