/*
 * Activity with no members; all behaviour comes from BaseActivity.
 */
package com.talronor;

public class TopupList extends BaseActivity {
}
