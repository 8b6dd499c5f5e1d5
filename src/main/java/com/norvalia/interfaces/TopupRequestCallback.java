/*
 * Receives the loaded list of pending top-up requests in one call.
 */
package com.norvalia.interfaces;

import com.norvalia.beans.TopupRequestInfo;

import java.util.ArrayList;

public interface TopupRequestCallback {
    void onResult(ArrayList<TopupRequestInfo> list);
}
