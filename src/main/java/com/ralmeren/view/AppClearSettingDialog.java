/*
 * Confirmation dialog that, on OK, clears the default choices held by a given package: its
 * preferred activities in the package manager and its USB device defaults for the current user.
 * bindView must be called with a layout that contains ok and cancel buttons; it wires both buttons
 * and installs the view as the dialog's content. Either button closes the dialog.
 */
package com.ralmeren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.view.View;
import android.widget.Button;

import com.ralmeren.R;

public class AppClearSettingDialog extends AlertDialog
{

    public static final String TAG = AppClearSettingDialog.class.getName();
    /**
     * Kept for the OK handler, which reaches the package manager through it.
     */
    private Context context;

    public AppClearSettingDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    public AppClearSettingDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public void bindView(View view, final String packageName)
    {
        Button comfirmButton = (Button) view.findViewById(R.id.ok);
        comfirmButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                PackageManager packageManager = context.getPackageManager();
                // Runs before the USB step, so the preferred activities are cleared even if the
                // binder call later fails.
                packageManager.clearPackagePreferredActivities(packageName);

                try
                {
                    // USB defaults are held by the system USB service and reached through its
                    // binder interface; a RemoteException is only printed, and the dialog still
                    // closes.
                    IBinder b = ServiceManager.getService(Context.USB_SERVICE);
                    IUsbManager mUsbManager = IUsbManager.Stub.asInterface(b);
                    mUsbManager.clearDefaults(packageName, UserHandle.myUserId());
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }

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

        // Installed after the listeners are attached; AppControl calls this after show().
        setContentView(view);
    }
}
