/*
 * Complaint status activity with no members of its own; BaseActivity supplies everything.
 */
package com.talronor;

public class ComplaintStatus extends BaseActivity {
}
