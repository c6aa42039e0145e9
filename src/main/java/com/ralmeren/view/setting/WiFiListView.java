package com.ralmeren.view.setting;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

public class WiFiListView extends ListView {

    private int lastSelectItem;

    public WiFiListView(Context context) {
        super(context);
    }

    public WiFiListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public WiFiListView(Context context, AttributeSet attr,
            int defStyle) {
        super(context, attr, defStyle);
        // Runs the focus hook once without focus, so lastSelectItem starts at the current
        // selection and nothing is reselected.
        onFocusChanged(false, -1, new Rect());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        // Read before super moves the selection for the focus change, then reapplied on gaining
        // focus so the list keeps its row.
        lastSelectItem = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            setSelection(lastSelectItem);
        }
    }
}
