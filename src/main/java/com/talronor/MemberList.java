package com.talronor;

import android.os.Bundle;

/**
 * Lists the members below the logged-in member.
 */
public class MemberList extends ReportRowsPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRows(R.string.lbl_memberlst, getAllMembers());
    }
}
