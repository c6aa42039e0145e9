/*
 * Plain AlertDialog subclass that AppControl.clearData uses as its clear-data confirmation. It
 * only keeps the context; callers supply the content view and the button listeners.
 */
package com.ralmeren.view;

import android.app.AlertDialog;
import android.content.Context;

public class AppDeleUserDataDialog extends AlertDialog
{

    public static final String TAG = AppDeleUserDataDialog.class.getName();
    private Context context;

    public AppDeleUserDataDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    public AppDeleUserDataDialog(Context context)
    {
        super(context);
        this.context = context;
    }
}
