/*
 * Shows the shared static topupRequestList as one-line rows of each request's toString() text.
 * Back returns to HomePage, with screens above it cleared.
 */
package com.talronor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvalia.async.AsyncTopupRequestList;
import com.norvalia.beans.TopupRequestInfo;

/**
 * Lists the top-up requests that the home tile has just loaded.
 */
public class TopupRequestList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // The adapter reads the static list directly, so that list must be filled before this
        // screen opens.
        list.setAdapter(new ArrayAdapter<TopupRequestInfo>(this, android.R.layout.simple_list_item_1, AsyncTopupRequestList.topupRequestList));
        setContentView(list);
        setTitle(R.string.topuprequestlist);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
