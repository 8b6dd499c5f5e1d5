/*
 * Shows a list of text choices in a spinner, with a hint as the first row.
 */
package com.norvalia.CustomSpinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner of text items whose first row is a hint.
 */
public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(String[] items, String hint) {
        // The array has one slot more than items: the hint takes position 0, so item i sits at
        // position i + 1. Three items give four rows, and an empty array shows only the hint.
        String[] rows = new String[items.length + 1];
        rows[0] = hint;
        System.arraycopy(items, 0, rows, 1, items.length);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, rows);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }
}
