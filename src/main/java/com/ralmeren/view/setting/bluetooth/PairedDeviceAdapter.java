/*
 * Supplies list rows for paired Bluetooth devices, showing each one's name and its headset-profile
 * connection state, with an icon only when the device is connected. The constructor asks the
 * BluetoothAdapter for a headset profile proxy. Once onServiceConnected stores the proxy and
 * refreshes the list, getView queries it for each device; before that, every row reads as
 * disconnected. The owner releases the proxy by calling closeProfileProxy, and the device list is
 * kept by reference, so the row methods read whatever it holds at the time.
 */
package com.ralmeren.view.setting.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmeren.R;

import java.util.List;

public class PairedDeviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context mContext;

    private List<BluetoothDevice> mPairedDevicesList;

    /**
     * Null until onServiceConnected runs; getView checks it before each use.
     */
    private BluetoothHeadset mBluetoothHeadset;

    private BluetoothAdapter mAdapter;

    public PairedDeviceAdapter(Context context,
            List<BluetoothDevice> pairedDevicesList, BluetoothAdapter adapter) {
        mContext = context;
        mPairedDevicesList = pairedDevicesList;
        mAdapter = adapter;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // getProfileProxy returns at once and delivers the headset proxy later through this
        // listener. Until then, getView reports every device as disconnected, so the list is
        // refreshed when the proxy arrives. onServiceDisconnected keeps the old proxy reference.
        BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceDisconnected(int profile) {
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // The cast relies on the request being for BluetoothProfile.HEADSET, the only
                // profile this listener is registered for.
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                notifyDataSetChanged();
            }
        };

        // Requests the headset proxy for this context; the result arrives later through
        // serviceListener.
        mAdapter.getProfileProxy(mContext, serviceListener,
                BluetoothProfile.HEADSET);
    }

    /** Closes the headset proxy; the owner calls it when the list is left. */
    public void closeProfileProxy() {
        // Passes whatever proxy is stored, which is null if onServiceConnected has not run yet.
        mAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
    }

    @Override
    public int getCount() {
        return mPairedDevicesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPairedDevicesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its device when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Locks on the adapter, so building a row does not interleave with other code that
        // synchronizes on the same instance.
        synchronized (this) {
            PairedDeviceAdapter.ViewHolder holder = new PairedDeviceAdapter.ViewHolder();
            // A fresh row is inflated and its child views are cached in a ViewHolder tag; a
            // recycled row reuses that holder, so the lookups run once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bluetooth_item, null);
                holder.deviceName = (TextView) convertView
                        .findViewById(R.id.bluetooth_name);
                holder.tip = (TextView) convertView
                        .findViewById(R.id.bluetooth_state);
                holder.img = (ImageView) convertView
                        .findViewById(R.id.bluetooth_state_img);
                convertView.setTag(holder);
            } else {
                holder = (PairedDeviceAdapter.ViewHolder) convertView.getTag();
            }

            BluetoothDevice device = mPairedDevicesList.get(position);
            holder.deviceName.setText(device.getName());
            // The headset proxy is bound asynchronously and may not be ready yet
            int state = mBluetoothHeadset != null ? mBluetoothHeadset
                    .getConnectionState(device)
                    : android.bluetooth.BluetoothProfile.STATE_DISCONNECTED;

            int stateTextId;
            // Maps the connection state to a label: STATE_CONNECTING gives bluetooth_connecting
            // with the icon hidden, and STATE_CONNECTED gives bluetooth_connected with the icon
            // shown. Any state not listed reads as disconnected.
            switch (state) {
                case android.bluetooth.BluetoothProfile.STATE_CONNECTING:
                    stateTextId = R.string.bluetooth_connecting;
                    break;
                case android.bluetooth.BluetoothProfile.STATE_CONNECTED:
                    stateTextId = R.string.bluetooth_connected;
                    break;
                case android.bluetooth.BluetoothProfile.STATE_DISCONNECTING:
                    stateTextId = R.string.bluetooth_disconnecting;
                    break;
                case android.bluetooth.BluetoothProfile.STATE_DISCONNECTED:
                    stateTextId = R.string.bluetooth_disconnected;
                    break;

                default:
                    stateTextId = R.string.bluetooth_disconnected;
                    break;
            }
            holder.tip.setText(stateTextId);
            // The icon shows only for STATE_CONNECTED, so a device that is still connecting or
            // disconnecting has no icon, and the INVISIBLE setting keeps its space in the row.
            holder.img
                    .setVisibility((state == android.bluetooth.BluetoothProfile.STATE_CONNECTED) ? View.VISIBLE
                            : View.INVISIBLE);
            // The holder records the device currently shown, so code holding the row view can
            // reach it through the tag.
            holder.device = device;
            return convertView;
        }
    }

    public static class ViewHolder {
        public BluetoothDevice device;

        public TextView deviceName;

        public TextView summary;

        public TextView tip;

        public ImageView img;
    }
}
