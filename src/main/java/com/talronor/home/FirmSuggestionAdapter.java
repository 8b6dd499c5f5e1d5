package com.talronor.home;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.model.FirmItem;

import java.util.ArrayList;

/**
 * Firm suggestions of the member pickers; a row shows the item's text and typing filters by it.
 */
public class FirmSuggestionAdapter extends ArrayAdapter<FirmItem> {

    public FirmSuggestionAdapter(Context context, int layoutRes, ArrayList<FirmItem> firms) {
        super(context, layoutRes, firms);
    }
}
