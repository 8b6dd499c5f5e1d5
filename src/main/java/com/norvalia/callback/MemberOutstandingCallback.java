/*
 * Receives the member outstanding rows once a request has loaded them.
 */
package com.norvalia.callback;

import com.norvalia.model.MemberOutstandingItem;

import java.util.ArrayList;

public interface MemberOutstandingCallback {
    void onOutstandingLoaded(ArrayList<MemberOutstandingItem> list);
}
