/*
 * Profile editing activity with no members of its own; BaseActivity supplies its behaviour.
 */
package com.talronor;

public class EditProfile extends BaseActivity {
}
