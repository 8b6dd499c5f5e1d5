/*
 * Screen class with no members; BaseActivity supplies everything.
 */
package com.talronor;

public class TransactionStatus extends BaseActivity {
}
