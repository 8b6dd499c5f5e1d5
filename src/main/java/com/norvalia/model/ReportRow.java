package com.norvalia.model;

import org.json.JSONObject;

/**
 * A row of a report reply: its values in key order, shown in a list through a format.
 */
public class ReportRow {

    private final String format;
    private final String[] values;

    ReportRow(String format, JSONObject row, String[] keys) {
        this.format = format;
        values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = row.optString(keys[i]);
        }
    }

    @Override
    public String toString() {
        return String.format(format, (Object[]) values);
    }
}
