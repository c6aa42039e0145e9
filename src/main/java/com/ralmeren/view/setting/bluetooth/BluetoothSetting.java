/*
 * Builds a Bluetooth settings panel as a LinearLayout with a switch that turns the adapter on and
 * off, a row that toggles discoverability with the D-pad, a scan button, and two list views for
 * devices found by a scan and for bonded or connected devices. The constructor seeds the paired
 * list from the adapter's bonded devices, registers one receiver for adapter and device
 * broadcasts, and requests HEADSET and A2DP profile proxies, and onDetachedFromWindow releases the
 * receiver and the proxies. Broadcasts pass through handleEvent, which edits the two device lists,
 * while bond changes are applied one second later through mHandler. Most list changes end in
 * notifyListView, which sizes the list view to its row count and refreshes its adapter. Hidden
 * adapter methods for discoverable timeout, scan mode and the Bluetooth service are reached by
 * reflection.
 */
package com.ralmeren.view.setting.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.IBluetooth;
import android.bluetooth.IBluetoothManagerCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmeren.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 蓝牙设置
 */
public class BluetoothSetting extends LinearLayout implements View.OnFocusChangeListener ,
         View.OnClickListener {
    public static final String TAG = "BluetoothSetting";
    
    /**
     * HEADSET profile proxy, null until onServiceConnected delivers it; the paired-list click
     * handler and disconnect query it for connection state, and the CONNECTION_STATE_CHANGED
     * branch checks it for null first.
     */
    protected BluetoothHeadset mService ;
    protected BluetoothA2dp mA2DPServer;
    private Map<Integer, BluetoothProfile> mProfileCollection = new HashMap<Integer, BluetoothProfile>();
    
	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	private List<BluetoothDevice> mAvailableDevicesList;
	/**
	 * Proxies keyed by profile id (HEADSET, A2DP), filled in onServiceConnected and walked by
	 * disconnect so that every connected profile is dropped for a device.
	 */
	private List<BluetoothDevice> mPairedDevicesList;
	private ListView mAvailableDevicesView;
	private ListView mPairedDevicesView;
    /**
     * These adapters are built in initailView over the two device lists above, so they only show
     * list edits after notifyDataSetChanged or notifyListView.
     */
    private AvailableDeviceAdapter mAvailableDeviceAdapter;
    private PairedDeviceAdapter mPairedDeviceAdapter;
    //discoverable
    private LinearLayout mDiscoverable;//这一栏
    private ImageView discoverable_left_arrow;
    private ImageView discoverable_right_arrow;
    private TextView mDiscoverableTip;
    private View mDiscoverableSelector;
    private Button mDiscoverBtn;
    private LinearLayout mSearchBtLayout;
    
    /**
     * Index into the discoverable_state string array: 0 shows the non-discoverable label and 1 the
     * discoverable label. It is static, so every instance shares it, and initailView resets it
     * from the adapter's current timeout.
     */
    private static int discoverable_state_position = 0;
    
    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver;
    private LayoutInflater mLayoutInflater;
    
    private String mDeviceName;
    private LayoutInflater inflater;
    
    private TextView mEmptyText;
    private AnimationDrawable animationDrawable;

	private Resources rs;
	
	//bluetooth_switch
	private CheckBox mSwitch;
	
	/**
	 * Row height in pixels that notifyListView multiplies by the row count to size each list view.
	 */
	private static final int ITEM_HEIGHT = 75;
	
    private Window parentWindow;
    
	public BluetoothSetting(Context context, Handler handler, Window window) {
		super(context);
		mContext = context;
		this.parentWindow = window;
		rs = getContext().getResources();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mAvailableDevicesList = new ArrayList<BluetoothDevice>();
		mPairedDevicesList = new ArrayList<BluetoothDevice>();
		
		// The paired list starts with every device the adapter reports as bonded; later entries
		// come from the headset proxy, state and connection broadcasts, and the delayed bond
		// messages.
		Set<BluetoothDevice> mDevicesSet = mBluetoothAdapter.getBondedDevices();
		for (BluetoothDevice mDevice : mDevicesSet) {
			mPairedDevicesList.add(mDevice);
		}
		
		mFilter = new IntentFilter();
		mFilter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
		mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mFilter.addAction(BluetoothDevice.ACTION_FOUND);
		mFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		mFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);//注册蓝牙状态监听广播
		mFilter.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		mFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Every broadcast first refreshes the empty-list text from the adapter state,
				// whatever its action, and only then is dispatched by action.
				setViewInvalid(mBluetoothAdapter.getState());
				handleEvent(context, intent);
			}
		};
		getContext().registerReceiver(mReceiver, mFilter);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The name is read once here; refreshTips builds the discoverable tip from this stored
		// value.
		mDeviceName = mBluetoothAdapter.getName();
		View rootView = mLayoutInflater.inflate(R.layout.bluetooth_settings, this);
		//doReflect
		doReflect();
		initailView(rootView);
		// mSwitch is only assigned inside initailView, so this call must come after it.
		mSwitch.requestFocus();
	}

	/**
	 * SettingDialog builds a new panel each time it is opened, so the panel lets go of its receiver
	 * and profile proxies when it leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(mReceiver);
		mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mService);
		mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2DPServer);
		mPairedDeviceAdapter.closeProfileProxy();
		super.onDetachedFromWindow();
	}

    /**
     * Looks up hidden members once and caches them in the fields below; any lookup that throws is
     * logged and leaves that field, and those after it, null.
     */
    private void doReflect() {
        try {
            adapterClazz = Class.forName("android.bluetooth.BluetoothAdapter");
            getBluetoothServiceMethod = adapterClazz.getDeclaredMethod("getBluetoothService", IBluetoothManagerCallback.class);
            getBluetoothServiceMethod.setAccessible(true);
            bluetoothHeadsetClazzClass = Class.forName("android.bluetooth.BluetoothHeadset");

            //断开连接方法
            disconnectMethod = bluetoothHeadsetClazzClass.getDeclaredMethod("disconnect", BluetoothDevice.class);
            disconnectMethod.setAccessible(true);
    
            connectMethod = bluetoothHeadsetClazzClass.getMethod("connect", BluetoothDevice.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Class<?> adapterClazz;
    private Method getBluetoothServiceMethod;
    private Class<?> bluetoothHeadsetClazzClass;
    private Method disconnectMethod;
    private Method connectMethod;

    
	/**
	 * Dispatches one broadcast by action, updating the discoverable row, the two device lists and
	 * the scan animation; whatever the action, both list views are resized at the end.
	 */
	protected void handleEvent(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("HHHHHH", "action: "+action);
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				mDiscoverable.setVisibility(View.VISIBLE);
				// When the adapter turns on, bonded devices not yet listed are merged in, so
				// turning Bluetooth on again does not duplicate rows.
				Set<BluetoothDevice> pairedSet = mBluetoothAdapter.getBondedDevices();
				for (BluetoothDevice mDevice : pairedSet) {
                    if (!mPairedDevicesList.contains(mDevice)) {
                        mPairedDevicesList.add(mDevice);
                    }
                }
				mPairedDeviceAdapter.notifyDataSetChanged();
			} else {
				// Turning off only hides the discoverable row; entries already in the paired list
				// stay.
				mDiscoverable.setVisibility(View.GONE);
			}
			notifyListView(R.id.paired_device_list);
		} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Bonded devices found during a scan stay out of the available list, because the
			// paired list already shows them, and a device reported again is listed once.
			if (mDevice.getBondState() != BluetoothDevice.BOND_BONDED && !mAvailableDevicesList.contains(mDevice)) {
				mAvailableDevicesList.add(mDevice);
			}
			mAvailableDeviceAdapter.notifyDataSetChanged();
		} else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {//蓝牙状态监听广播
			BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// mService is assigned only in onServiceConnected, so nothing is added before the HEADSET
			// proxy has connected. A device is added only if the headset profile reports it as
			// connected and it is not already in the list.
			if (mService != null && BluetoothProfile.STATE_CONNECTED == mService.getConnectionState(mDevice) && !mPairedDevicesList.contains(mDevice) ) {
                mPairedDevicesList.add(mDevice);
            }
			mAvailableDeviceAdapter.notifyDataSetChanged();
			mPairedDeviceAdapter.notifyDataSetChanged();
		} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {//扫描开始
			animationDrawable.start();
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {//扫描结束
			animationDrawable.stop();
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			//绑定状态变化，延时更新列表
			Message mMessage = null;
			// Only BOND_BONDED and BOND_NONE are posted, with the bond state as the message's
			// what; BOND_BONDING is ignored. The one-second delay means the lists change a moment
			// after the broadcast, in mHandler.
			BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			int state = mDevice.getBondState();
			if (state == BluetoothDevice.BOND_BONDED) {
				mMessage = mHandler.obtainMessage(state, mDevice);
				mHandler.sendMessageDelayed(mMessage, 1000l);
			} else if (state == BluetoothDevice.BOND_NONE) {
				mMessage = mHandler.obtainMessage(state, mDevice);
				mHandler.sendMessageDelayed(mMessage, 1000l);
			}
		} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
			//配对请求不做处理
		} 
		// Running both resizes for every action keeps each list view's height matched to its list,
		// whichever branch edited it.
		notifyListView(R.id.available_device_list);
		notifyListView(R.id.paired_device_list);
    }
	
	/**
	 * Sets a list view's height to its row count times ITEM_HEIGHT and refreshes its adapter. An
	 * empty list still counts as one row, so there is space for its empty view; for example 3
	 * devices give 225 pixels and 0 devices give 75.
	 */
	private void notifyListView(int listId) {
        int listHeight = 1;
        if (listId == R.id.available_device_list) {
            if (mAvailableDevicesList.size() > 0) {
                listHeight = mAvailableDevicesList.size();
            }
            ViewGroup.LayoutParams layoutParams = mAvailableDevicesView.getLayoutParams();
            layoutParams.height = listHeight * ITEM_HEIGHT;
            mAvailableDevicesView.setLayoutParams(layoutParams);
            mAvailableDeviceAdapter.notifyDataSetChanged();
        } else if (listId == R.id.paired_device_list) {
            if (mPairedDevicesList.size() > 0) {
                listHeight = mPairedDevicesList.size();
            }
            ViewGroup.LayoutParams layoutParams = mPairedDevicesView.getLayoutParams();
            layoutParams.height = listHeight * ITEM_HEIGHT;
            mPairedDevicesView.setLayoutParams(layoutParams);
            mPairedDeviceAdapter.notifyDataSetChanged();
        }
	}
	/**
	 * Finds and wires every child view of the inflated layout, attaches both adapters and their
	 * empty views, and finishes by syncing the empty text and both list heights with the current
	 * state.
	 */
	private void initailView(View rootView) {
	    mEmptyText = (TextView) rootView.findViewById(R.id.empty_bluetooth_txt);
	    
	    // Both proxies arrive later through serviceListener; serviceListener is a field
	    // initializer, so it is already set when this runs.
	    mBluetoothAdapter.getProfileProxy(mContext, serviceListener, BluetoothProfile.HEADSET);
        mBluetoothAdapter.getProfileProxy(mContext, serviceListener, BluetoothProfile.A2DP);
        
	    //bluetooth_switch
        mSwitch = (CheckBox) findViewById(R.id.bluetooth_switch_cb);
        // The checked state is set before the listener is attached, so showing the current state
        // does not call enable or disable.
        mSwitch.setChecked(mBluetoothAdapter.isEnabled());
        // enable and disable return before the adapter has finished changing state, so the state
        // read just after is usually a turning state; the final state arrives later as
        // ACTION_STATE_CHANGED.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mBluetoothAdapter != null) {
                    if (isChecked) {
                        mBluetoothAdapter.enable(); // 打开蓝牙
                    } else {
                        mBluetoothAdapter.disable(); // 关闭蓝牙
                    }
                    setViewInvalid(mBluetoothAdapter.getState());
                    notifyListView(R.id.paired_device_list);
                }
            }
        });
	    
		mDiscoverable = (LinearLayout) findViewById(R.id.discoverable_item);
		mDiscoverableSelector = findViewById(R.id.discoverable_selector_layout);
		
        discoverable_left_arrow = (ImageView) findViewById(R.id.discoverable_left_arrow);
        discoverable_right_arrow = (ImageView) findViewById(R.id.discoverable_right_arrow);
		mDiscoverableTip = (TextView) findViewById(R.id.discoverable_tip);
		mDiscoverBtn = (Button) findViewById(R.id.discoverable_btn);
		// Any positive discoverable timeout is treated as discoverable. This picks index 1 of
		// discoverable_state, otherwise index 0. With the adapter off there is no timeout (null).
		Duration discoverableTimeout = mBluetoothAdapter.getDiscoverableTimeout();
		if (discoverableTimeout != null && discoverableTimeout.getSeconds() > 0 ) {//启动
            discoverable_state_position = 1 ;
            refreshTips(R.id.discoverable_tip, 1);//启动发现
		} else {//关闭
		    discoverable_state_position = 0 ;
		    refreshTips(R.id.discoverable_tip, 0);//关闭发现
		}
		
		mDiscoverBtn.setText(rs.getStringArray(R.array.discoverable_state)[discoverable_state_position]);
		mDiscoverable.setVisibility(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON ? View.VISIBLE: View.GONE);
		mDiscoverable.setOnFocusChangeListener(this);
		// Left and right cycle the discoverable index between 0 and 1 with wrap-around, update the
		// button label, and apply the choice to the adapter at once.
		mDiscoverable.setOnKeyListener(new View.OnKeyListener() {	
            @Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
						    // Example: at index 0, LEFT gives -1, which wraps to 1; at index 1,
						    // RIGHT gives 2, which wraps to 0.
						    discoverable_state_position-- ;
						    if (discoverable_state_position < 0) {
                                discoverable_state_position = 1 ;
                            }
							String state = rs.getStringArray(R.array.discoverable_state)[discoverable_state_position];
							mDiscoverBtn.setText(state);
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
						    discoverable_state_position++ ;
						    if (discoverable_state_position > 1) {
                                discoverable_state_position = 0;
                            }
						    String discoverable_state = rs.getStringArray(R.array.discoverable_state)[discoverable_state_position];
						    mDiscoverBtn.setText(discoverable_state);
						    break;
					    default :
					        // Other keys are not consumed, so focus navigation still works. Left
					        // and right set handled to true.
					        return handled;
					}
					handled = true;
					// Index 0 sets the adapter to connectable only and index 1 makes it
					// discoverable; both paths rewrite the tip through refreshTips.
					if (discoverable_state_position == 0 ) {
                        closeDiscoverableTimeout();
                    } else {
                        // 300 s is the discoverable timeout.
                        setDiscoverableTimeout(300);
                    }
				}
				return handled;
			}
		});
		
		mSearchBtLayout = (LinearLayout) findViewById(R.id.scan_bt_device); // 搜索框
		ImageView btSearchImg = (ImageView) this.mSearchBtLayout.findViewById(R.id.bt_search_img);// 搜索框图标
		// The search icon's background is a frame animation; it is started on a scan click and on
		// DISCOVERY_STARTED, and stopped on DISCOVERY_FINISHED.
		animationDrawable = (AnimationDrawable) btSearchImg.getBackground();
		mSearchBtLayout.setOnFocusChangeListener(this);
		mSearchBtLayout.setOnClickListener(this);
		
		mAvailableDevicesView = (ListView) findViewById(R.id.available_device_list);
		mAvailableDeviceAdapter = new AvailableDeviceAdapter(mContext, mAvailableDevicesList, mBluetoothAdapter);
		// The empty view has to sit in the view tree to be drawn, so it is added to the list's
		// parent, hidden, and handed to the ListView, which shows it only while the adapter has no
		// rows.
		View availableEmptyView = inflater.inflate(R.layout.bluetooth_empty, null);
		availableEmptyView.setVisibility(View.GONE);
		ViewGroup parent = ((ViewGroup) mAvailableDevicesView.getParent());
		parent.addView(availableEmptyView);
		mAvailableDevicesView.setEmptyView(availableEmptyView);
        mAvailableDevicesView.setAdapter(mAvailableDeviceAdapter);
        mAvailableDevicesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row view carries its adapter's ViewHolder as its tag, and the click
                // handlers take the device from there rather than from the position.
                AvailableDeviceAdapter.ViewHolder holder = (AvailableDeviceAdapter.ViewHolder) view.getTag();
                BluetoothDevice mDevice = holder.device;
                if (mBluetoothAdapter.isDiscovering()) {
                    // Discovery is stopped before pairing because the two compete for the radio. A
                    // successful bond is not added here; it arrives through
                    // ACTION_BOND_STATE_CHANGED and the delayed handler message.
                    mBluetoothAdapter.cancelDiscovery();
                }

                boolean paired = mDevice.createBond();//创建绑定
                if (!paired) {
                    Toast.makeText(mContext, "配对失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
		mPairedDevicesView = (ListView) findViewById(R.id.paired_device_list);
		mPairedDeviceAdapter = new PairedDeviceAdapter(mContext, mPairedDevicesList, mBluetoothAdapter);
		
		View pairedEmptyView = inflater.inflate(R.layout.bluetooth_empty, null);
		pairedEmptyView.setVisibility(View.GONE);
		ViewGroup viewParent = ((ViewGroup) mPairedDevicesView.getParent());
		viewParent.addView(pairedEmptyView);
		mPairedDevicesView.setEmptyView(pairedEmptyView);
		mPairedDevicesView.setAdapter(mPairedDeviceAdapter);
		mPairedDevicesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PairedDeviceAdapter.ViewHolder mHolder = (PairedDeviceAdapter.ViewHolder) view.getTag();
				BluetoothDevice mDevice = mHolder.device;
				// Toggles the headset connection: a connected device is disconnected, and a
				// disconnected one is connected. Connecting and disconnecting states are left
				// alone. Before the headset proxy exists, mService is null, and the exception that
				// follows is caught and logged.
				try {
					mBluetoothAdapter.cancelDiscovery();
					int value = mService.getConnectionState(mDevice); 
					if (BluetoothProfile.STATE_CONNECTED == value) {//state 2
						disconnect(mDevice);//执行断开流程
						if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        }
						Log.d("HHHHHH", "断开链接");
					} else if (value == BluetoothProfile.STATE_DISCONNECTED) {//未连接
						 boolean result = mService.connect(mDevice);
						 Log.d("HHHHHH", "连接result: "+result);
					}
					notifyListView(R.id.paired_device_list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Long press on a bonded device starts unbonding, and the row goes when the BOND_NONE
		// broadcast reaches mHandler; a row that is not bonded, such as one added only because it
		// was connected, is removed at once.
		mPairedDevicesView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PairedDeviceAdapter.ViewHolder mHolder =(PairedDeviceAdapter.ViewHolder) view.getTag();
                BluetoothDevice mDevice = mHolder.device;
                if (mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {//如果绑定则解绑
                    unBondDevice(mDevice);
                } else {
                    mPairedDevicesList.remove(mDevice);
                }
                notifyListView(R.id.paired_device_list);
                return false;
            }
        });
		
		// Brings the empty text and both list heights in line with the state read at construction,
		// before any broadcast arrives.
		setViewInvalid(mBluetoothAdapter.getState());
		notifyListView(R.id.available_device_list);
		notifyListView(R.id.paired_device_list);
	}
	
	/**
	 * 解绑
	 */
	protected void unBondDevice(BluetoothDevice mDevice) {
	    // The callback keeps sService current while the Bluetooth service goes up and down, under
	    // a lock on BluetoothDevice.class; the reflective call fills it now. Unbonding itself uses
	    // the public removeBond, whose true result only means the removal started.
	    try {
            IBluetoothManagerCallback mStateChangeCallback = new IBluetoothManagerCallback.Stub(){
	            public void onBluetoothServiceUp(IBinder bluetoothService)
	                    throws RemoteException {
	                synchronized (BluetoothDevice.class) {
	                    sService = IBluetooth.Stub.asInterface(bluetoothService);
	                }
	            }
	            public void onBluetoothOn() {}
	            public void onBluetoothOff() {}
	
	            @Override
	            public void onBluetoothServiceDown() throws RemoteException {
	                synchronized (BluetoothDevice.class) {
	                    sService = null;
	                }
	            }
	
	        };
            sService = (IBluetooth) getBluetoothServiceMethod.invoke(mBluetoothAdapter, mStateChangeCallback);
            boolean removing = mDevice.removeBond();//解绑绑定
            if (removing) {
                Toast.makeText(mContext, "解绑成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * IBluetooth binder filled by unBondDevice and reset to null by its callback when the service
     * goes down.
     */
    protected IBluetooth sService;
    
	// 执行断开流程
    public void disconnect(BluetoothDevice mDevice) {
        // Acts only when the device is the first entry in the headset's connected list. It then
        // disconnects the device on every profile proxy in mProfileCollection, so a device
        // connected for both audio and headset is dropped from both.
        List<BluetoothDevice>  deviceList = mService.getConnectedDevices();
        
        if (!deviceList.isEmpty() && deviceList.get(0).equals(mDevice)) {//断开连接
            if (mService.getPriority(mDevice) > BluetoothProfile.PRIORITY_ON) {
                mService.setConnectionPolicy(mDevice, BluetoothProfile.CONNECTION_POLICY_ALLOWED);
            }
            Log.d("HHHHHH", "disconnect device");
            for (Map.Entry<Integer, BluetoothProfile> entry : mProfileCollection.entrySet()) {
                Integer key = entry.getKey();
                switch (key) {
                    case BluetoothProfile.A2DP :
                        ((BluetoothA2dp)entry.getValue()).disconnect(mDevice);
                        break;
                    case BluetoothProfile.HEADSET :
                        ((BluetoothHeadset)entry.getValue()).disconnect(mDevice);
                        break;
                    default :
                        break;
                }
            }
            
        }
    }

	/**
	 * Makes the adapter discoverable for value seconds: the timeout is set first, then the scan
	 * mode, both through hidden methods found by reflection each call, and any reflection failure
	 * is logged with the tip left unchanged.
	 */
	public void setDiscoverableTimeout(int value) {
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
		try {
			// hidden method
			Method method = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", Duration.class);
			method.setAccessible(true);
			// hidden method
			Method mScanMethod = BluetoothAdapter.class.getMethod("setScanMode",  int.class);
			mScanMethod.setAccessible(true);
			method.invoke(mAdapter, Duration.ofSeconds(value));//间隔
			mScanMethod.invoke(mAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);//设置发现模式
			refreshTips(R.id.discoverable_tip, 1);//蓝牙发现
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Leaves discoverability by switching the scan mode to connectable only; paired devices can
	 * still connect, but scans no longer find this one.
	 */
	public void closeDiscoverableTimeout() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // hidden method
            Method method = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", Duration.class);
            method.setAccessible(true);
            // hidden method
            Method mScanMethod = BluetoothAdapter.class.getMethod("setScanMode",  int.class);
            mScanMethod.setAccessible(true);
            mScanMethod.invoke(mAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE);//只开启可连接模式
            refreshTips(R.id.discoverable_tip, 0);//蓝牙不可发现
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Only R.id.discoverable_tip is handled. A flag of 1 uses the can-be-found text, and any other
	 * flag the cannot-be-found text, both built around the stored device name.
	 */
	public void refreshTips(int what, int flag) {
		switch (what) {
			case R.id.discoverable_tip:
				if (flag == 1) {
					mDiscoverableTip.setText(rs.getString(R.string.this_device_name)+ mDeviceName+ rs.getString(R.string.can_be_found));
				} else {
					mDiscoverableTip.setText(rs.getString(R.string.this_device_name)+ mDeviceName+ rs.getString(R.string.can_not_be_found));
				}
				break;
		}
	}
	/**
	 * Shows the empty-list text only while the adapter is off or turning on or off, with a message
	 * for that state, and hides it for every other state. The OFF and ON cases also resize the
	 * paired list.
	 */
	private void setViewInvalid(int state) {
		switch (state) {
			case BluetoothAdapter.STATE_CONNECTING://1
				mEmptyText.setVisibility(View.GONE);
				mEmptyText.setText(R.string.bluetooth_state_open);
				break;
			case BluetoothAdapter.STATE_CONNECTED://2
				mEmptyText.setVisibility(View.GONE);
				mEmptyText.setText(R.string.bluetooth_state_open);
				break;
			case BluetoothAdapter.STATE_DISCONNECTING://3
				mEmptyText.setVisibility(View.GONE);
				mEmptyText.setText(R.string.bluetooth_state_open);
				break;
			case BluetoothAdapter.STATE_DISCONNECTED://0
				mEmptyText.setVisibility(View.GONE);
				mEmptyText.setText(R.string.bluetooth_state_open);
				break;
			case BluetoothAdapter.STATE_OFF://10
				mEmptyText.setVisibility(View.VISIBLE);
				mEmptyText.setText(R.string.bluetooth_empty_list_bluetooth_off);
				notifyListView(R.id.paired_device_list);
				break;
			case BluetoothAdapter.STATE_ON://12
				mEmptyText.setVisibility(View.GONE);
				mEmptyText.setText(R.string.bluetooth_state_open);
				notifyListView(R.id.paired_device_list);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF://13
			    mEmptyText.setVisibility(View.VISIBLE);
			    mEmptyText.setText(R.string.bluetooth_turning_off);
				break;
			case BluetoothAdapter.STATE_TURNING_ON://11
				mEmptyText.setVisibility(View.VISIBLE);
				mEmptyText.setText(R.string.bluetooth_turning_on);
			default :
			    break;
		}
	}
	
	/**
	 * Stores each proxy as it connects. HEADSET also merges its currently connected devices into
	 * the paired list without duplicates; both cases then resize the paired list.
	 */
	BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
		
		@Override
		public void onServiceDisconnected(int profile) {
			
		}
		
		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			switch (profile) {
				case BluetoothProfile.HEADSET://1 服务
					mService = (BluetoothHeadset) proxy;
					mProfileCollection.put(profile, proxy);
					List<BluetoothDevice> mTempCache = mService.getConnectedDevices();//当前连接的设备
					for (BluetoothDevice mTempDevice : mTempCache) {
						if (!mPairedDevicesList.contains(mTempDevice)) {
							mPairedDevicesList.add(mTempDevice);
						}
					}
					break;
				case BluetoothProfile.A2DP://2
					mA2DPServer = (BluetoothA2dp) proxy;
					mProfileCollection.put(profile, proxy);
					break;
			}
			//更新状态
			notifyListView(R.id.paired_device_list);
		}
	};
	
	/**
	 * Applies bond changes posted by handleEvent one second after the broadcast. BOND_BONDED moves
	 * the device from the available list to the paired list, and BOND_NONE removes it from the
	 * paired list; both lists are then resized. The Handler is bound to the looper of the thread
	 * that builds this view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case BluetoothDevice.BOND_BONDED:
					mAvailableDevicesList.remove(msg.obj);//把已经绑定的设备从可供配对的列表中删除
					mPairedDevicesList.add((BluetoothDevice) msg.obj);
					break;
				case BluetoothDevice.BOND_NONE:
					mPairedDevicesList.remove(msg.obj);
					break;
			}
			//更行  可供配对及以配对的列表
			notifyListView(R.id.available_device_list);
			notifyListView(R.id.paired_device_list);
		}
	};
	

    @Override
    public void onClick(View view) {
        // Scanning starts only when the adapter is on. A running discovery is cancelled first, and
        // the animation starts at once instead of waiting for DISCOVERY_STARTED.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.scan_bt_device : // 搜索设备
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    if (mBluetoothAdapter.isDiscovering()) {//是否处于发现
                        mBluetoothAdapter.cancelDiscovery();
                    }
                    startScanning();
                    animationDrawable.start();
                }
                break;
            default :
                break;
        }
    }

    /**
     * The available list is emptied before discovery, so each scan lists only devices found by
     * that scan; the emptied list is not redrawn until the next broadcast or click resizes it.
     */
    private void startScanning() {
        mAvailableDevicesList.clear();//清空可用设备列表
        mBluetoothAdapter.startDiscovery();//开始发现
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus swaps the arrow drawables on the discoverable row and the background of the scan
        // row between focused and unfocused styles; other views are ignored.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.discoverable_item: 
                if (hasFocus) {
                    // 向左
                    discoverable_left_arrow.setBackgroundResource(R.drawable.launcher_left_foucs);
                    // 向右
                    discoverable_right_arrow.setBackgroundResource(R.drawable.launcher_right_foucs);
                } else {
                    // 向左
                    discoverable_left_arrow.setBackgroundResource(R.drawable.launcher_left_unfoucs);
                    // 向右
                    discoverable_right_arrow.setBackgroundResource(R.drawable.launcher_right_unfoucs);
                }
                break;
            case R.id.scan_bt_device :
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.item_select_for_bt);
                } else {
                    view.setBackgroundResource(R.drawable.gray_background_small);
                }
                break;
            default :
                break;
        }
    }


}
