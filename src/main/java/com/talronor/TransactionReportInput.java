/*
 * Activity declaring nothing beyond what BaseActivity supplies.
 */
package com.talronor;

public class TransactionReportInput extends BaseActivity {
}
