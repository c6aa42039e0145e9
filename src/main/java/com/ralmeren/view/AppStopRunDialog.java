/*
 * Confirmation dialog for force-stopping an app. bindView wires the given layout's ok and cancel
 * buttons and sets that layout as the dialog's content, so it must run before show.
 */
package com.ralmeren.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralmeren.R;

public class AppStopRunDialog extends AlertDialog
{

    public static final String TAG = AppStopRunDialog.class.getName();
    private Context context;

    public AppStopRunDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * ok force-stops the package, cancel only closes the dialog.
     */
    public void bindView(View view, final String packageName)
    {
        // view must contain buttons with the ids ok and cancel. packageName is captured by the
        // listener and used only when ok is pressed.
        Button comfirmButton = (Button) view.findViewById(R.id.ok);
        comfirmButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // forceStopPackage stops every process of the package, not only background ones as
                // in MemoryTool.
                am.forceStopPackage(packageName);
                Log.i(TAG, "force stop " + packageName);
                dismiss();
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        setContentView(view);
    }
}
