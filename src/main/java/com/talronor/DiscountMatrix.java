package com.talronor;

import android.os.Bundle;

/**
 * Opened for a result; leaving it counts as done.
 */
public class DiscountMatrix extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
