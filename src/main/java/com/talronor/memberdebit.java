/*
 * Activity with no members of its own beyond BaseActivity.
 */
package com.talronor;

public class memberdebit extends BaseActivity {
}
