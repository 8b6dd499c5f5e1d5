/*
 * Activity adding no fields or methods to BaseActivity.
 */
package com.talronor;

public class TopupRequest extends BaseActivity {
}
