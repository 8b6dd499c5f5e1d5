/*
 * Chat activity with no members of its own; it runs wholly on BaseActivity.
 */
package com.talronor;

public class Chat_main_Activity extends BaseActivity {
}
