/*
 * Activity with no members of its own; BaseActivity supplies everything.
 */
package com.talronor;

public class NotificationList extends BaseActivity {
}
