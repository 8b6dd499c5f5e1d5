package com.talronor;

import android.os.Bundle;

import com.norvalia.task.MemberOutstandingTask;

/**
 * Lists the member outstanding figures that ReportList has just fetched.
 */
public class MemberOutstanding extends ReportRowsPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRows(R.string.moutstanding, MemberOutstandingTask.outstandingList);
    }
}
