/*
 * Supplies list rows for Bluetooth devices: it inflates bluetooth_item for each row and fills in
 * the device name, a text for its bond state and a state icon that is shown only for bonded
 * devices. The adapter keeps the caller's list itself rather than a copy, so getCount, getItem and
 * getView read its current contents.
 */
package com.ralmeren.view.setting.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmeren.R;

import java.util.List;

public class AvailableDeviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context mContext;

    private List<BluetoothDevice> mAvailableDevicesList;

    private BluetoothAdapter mAdapter;

    /**
     * Obtains the layout inflater once here so that getView can reuse it for every new row.
     */
    public AvailableDeviceAdapter(Context context,
            List<BluetoothDevice> availableDevicesList,
            BluetoothAdapter adapter) {
        mContext = context;
        mAvailableDevicesList = availableDevicesList;
        mAdapter = adapter;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAvailableDevicesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAvailableDevicesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its device when the list is
        // reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Locks on the adapter, so building a row does not interleave with other code that
        // synchronizes on the same instance.
        synchronized (this) {
            AvailableDeviceAdapter.ViewHolder holder = new AvailableDeviceAdapter.ViewHolder();
            // A fresh row is inflated and its child views are cached in a ViewHolder stored as the
            // view's tag; a recycled row gets its holder back from the tag, so the findViewById
            // lookups run once per row view.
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
                holder = (AvailableDeviceAdapter.ViewHolder) convertView
                        .getTag();
            }

            BluetoothDevice device = mAvailableDevicesList.get(position);
            holder.deviceName.setText(device.getName());
            int state = device.getBondState();

            int stateTextId;
            // Maps the bond state to a label: BOND_BONDING gives bt_paring with the icon hidden,
            // and BOND_BONDED gives bt_paried with the icon shown. A state of 0 also gives
            // bt_paried, and any unlisted value gives bt_unparied.
            switch (state) {
                case 0:
                    stateTextId = R.string.bt_paried;
                    break;
                case BluetoothDevice.BOND_NONE:
                    stateTextId = R.string.bt_unparied;
                    break;
                case BluetoothDevice.BOND_BONDING:
                    stateTextId = R.string.bt_paring;
                    break;
                case BluetoothDevice.BOND_BONDED:
                    stateTextId = R.string.bt_paried;
                    break;

                default:
                    stateTextId = R.string.bt_unparied;
                    break;
            }
            holder.tip.setText(stateTextId);
            // Only BOND_BONDED shows the icon; INVISIBLE rather than GONE keeps the space the icon
            // takes, so row layout stays the same.
            holder.img
                    .setVisibility((state == BluetoothDevice.BOND_BONDED) ? View.VISIBLE
                            : View.INVISIBLE);
            // The holder records the device currently shown, so code holding the row view can
            // reach it through the tag.
            holder.device = device;
            return convertView;
        }
    }

    /**
     * Caches one row's child views and the device that row currently shows.
     */
    public static class ViewHolder {
        public BluetoothDevice device;

        public TextView deviceName;

        public TextView summary;

        public TextView tip;

        public ImageView img;
    }
}
